/*
 * Implements an element that owns its properties, references a profile and stores a graphical
 * symbol name. Feature ids are 0 for the profile, 1 for the property list and 2 for the symbol;
 * the reflective methods map those ids and pass any other id to ConcurrentEObjectImpl. The
 * property list is a containment with an inverse: adding a property here sets that property's
 * feature 0 to this element. When the property side reports a change through eInverseAdd or
 * eInverseRemove with id 1, the list is updated without a further call back. getProperty searches
 * the same list by type identifier.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.common.ConcurrentEObjectImpl;
import de.syrazo.models.common.util.GenericModelUtility;
import de.syrazo.models.properties.ElementWithProperties;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.Property;
import de.syrazo.models.properties.PropertyProfile;
import de.syrazo.models.properties.PropertyType;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An element with a profile (feature 0), its contained properties (feature 1, the opposite of
 * each property's element) and its graphical symbol (feature 2).
 */
public class ElementWithPropertiesImpl 
  extends ConcurrentEObjectImpl
  implements ElementWithProperties {
  /*---------------------------- FIELDS ------------------------------------*/
  @Nonnull
  private final EList<Property<?>> properties;
  /*---- References -----*/
  private PropertyProfile profile;
  /*---- Attributes -----*/
  protected String graphicalSymbol;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected ElementWithPropertiesImpl() {
    super();
    // contained properties, feature 0 of a property is its element
    properties = new EObjectContainmentWithInverseEList<Property<?>>(Property.class, this, 1, 0);
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    switch (featureID) {
      case 0:
        return getProfile();
      case 1:
        return getProperties();
      case 2:
        return getGraphicalSymbol();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public NotificationChain eInverseAdd(InternalEObject otherEnd, 
                                       int featureID, 
                                       NotificationChain msgs) {
    switch (featureID) {
      case 1:
        // basicAdd appends the property without calling its inverse again, because the property
        // side has already started the change. The double cast is needed because getProperties is
        // typed by Property, not InternalEObject.
        return ((InternalEList<InternalEObject>) (InternalEList<?>) getProperties()).basicAdd(otherEnd, msgs);
    }
    return super.eInverseAdd(otherEnd, featureID, msgs);
  }
  
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, 
                                          int featureID, 
                                          NotificationChain msgs) {
    switch (featureID) {
      case 1:
        // This is the counterpart for a property leaving this element: it is dropped from the list
        // without a further inverse call.
        return ((InternalEList<?>) getProperties()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 0:
        return profile != null;
      case 1:
        // An empty property list counts as unset.
        return properties != null && !properties.isEmpty();
      case 2:
        return graphicalSymbol != null;
    }
    return super.eIsSet(featureID);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    switch (featureID) {
      case 0:
        setProfile((PropertyProfile) newValue);
        return;
      case 1:
        // Clearing first removes the current properties from containment, which detaches each one
        // through the inverse. The new ones are then added in the order of the given collection.
        getProperties().clear();
        getProperties().addAll((Collection<? extends Property<?>>) newValue);
        return;
      case 2:
        setGraphicalSymbol((String) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 0:
        // The profile is a one-way reference, so unsetting only drops it here and leaves the
        // profile itself untouched.
        setProfile(null);
        return;
      case 1:
        getProperties().clear();
        return;
      case 2:
        setGraphicalSymbol(null);
        return;
    }
    super.eUnset(featureID);
  }
  
  /**
   * Matching compares identifiers, not type objects, so two distinct type instances that share an
   * identifier find the same property. The identifier is read inside the predicate, once for each
   * property tested.
   */
  @Override
  public Property<?> getProperty(@Nonnull PropertyType<?> type) {
    // Types are matched by identifier; the first matching property wins.
    return GenericModelUtility.getOrNull(getProperties(), property -> property.hasTypeIdentifier(type.getIdentifier()));
  }
  
  @Override
  protected EClass eStaticClass() {
    return PropertiesPackage.Literals.ELEMENT_WITH_PROPERTIES;
  }
  /*---------------------------- GETSET METHODS ----------------------------*/
  @Override
  public String getGraphicalSymbol() {
    return graphicalSymbol;
  }
  
  @Override
  public PropertyProfile getProfile() {
    return profile;
  }
  
  @Nonnull
  @Override
  public List<Property<?>> getProperties() {
    return properties;
  }
  
  @Override
  public void setGraphicalSymbol(String newGraphicalSymbol) {
    String oldGraphicalSymbol = graphicalSymbol;
    graphicalSymbol = newGraphicalSymbol;
    // Notifies with feature id 2 only when adapters are attached.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 2, oldGraphicalSymbol, graphicalSymbol));
  }
  
  @Override
  public void setProfile(PropertyProfile newProfile) {
    PropertyProfile oldProfile = profile;
    // No inverse update takes place: the profile is not told that this element uses it. The
    // notification carries feature id 0.
    profile = newProfile;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, oldProfile, profile));
  }
} //ElementWithPropertiesImpl
