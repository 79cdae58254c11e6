/*
 * Implements a property profile as an EMF object that holds mandatory and optional property types,
 * links to parent and child profiles, a primary property and a graphical symbol. The reflective
 * methods eGet, eSet, eUnset, eIsSet, eInverseAdd and eInverseRemove map feature ids 8 to 13 onto
 * these fields and lists, and pass other ids to ProfileElementImpl. The four lists keep
 * bidirectional links, so adding a parent also lists this profile among that parent's children.
 * The getAll operations copy this profile's own types and then walk the parent lists recursively;
 * eInvoke exposes them as operations 1 to 3.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.properties.ElementDictionary;
import de.syrazo.models.properties.GraphicalSymbolResolver;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.PropertyProfile;
import de.syrazo.models.properties.PropertyType;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PropertyProfileImpl 
  extends ProfileElementImpl<ElementDictionary>
  implements PropertyProfile {
  /*---------------------------- FIELDS ------------------------------------*/
  @Nonnull
  private final EList<PropertyType<?>> mandatoryPropertyTypes;
  @Nonnull
  private final EList<PropertyType<?>> optionalPropertyTypes;
  @Nonnull
  private final EList<PropertyProfile> parents;
  /**
   * Paired with parents: parents uses feature 10 with inverse 11 and children uses 11 with inverse
   * 10, so adding profile P to this profile's parents also puts this profile into P's children,
   * and the reverse.
   */
  @Nonnull
  private final EList<PropertyProfile> children;
  /*---- References -----*/
  private GraphicalSymbolResolver graphicalSymbol;
  /**
   * Plain reference without an inverse list; it may hold an unresolved proxy until
   * getPrimaryProperty resolves it.
   */
  private PropertyType<?> primaryProperty;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected PropertyProfileImpl() {
    // Each list gets the element type, this owner, its own feature id and the feature id on the
    // other end that it keeps in step.
    super();
    // ------------------- Lists --------------------------
    // required property types
    mandatoryPropertyTypes = new EObjectWithInverseResolvingEList.ManyInverse<PropertyType<?>>(PropertyType.class, 
                                                                                               this,
                                                                                               8, 
                                                                                               8);
    // optional property types
    optionalPropertyTypes = new EObjectWithInverseResolvingEList.ManyInverse<PropertyType<?>>(PropertyType.class, 
                                                                                             this,
                                                                                             9, 
                                                                                             9);
    // inheritance parents
    parents = new EObjectWithInverseResolvingEList.ManyInverse<PropertyProfile>(PropertyProfile.class, 
                                                                                this,
                                                                                10, 
                                                                                11);
    // inheritance children
    children = new EObjectWithInverseResolvingEList.ManyInverse<PropertyProfile>(PropertyProfile.class, 
                                                                                 this,
                                                                                 11,
                                                                                 10);
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    // For feature 12, resolve picks between resolving a proxy (getPrimaryProperty) and returning
    // the stored value (basicGetPrimaryProperty); the list features return the live lists, not
    // copies.
    switch (featureID) {
      case 8:
        return getMandatoryPropertyTypes();
      case 9:
        return getOptionalPropertyTypes();
      case 10:
        return getParents();
      case 11:
        return getChildren();
      case 12:
        if (resolve) {
          return getPrimaryProperty();
        }
        return basicGetPrimaryProperty();
      case 13:
        return getGraphicalSymbol();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public NotificationChain eInverseAdd(InternalEObject otherEnd, 
                                       int featureID, 
                                       NotificationChain msgs) {
    // Called by the other end when it links to this profile; basicAdd inserts without calling back
    // into the other end, so the two inverse lists do not keep re-adding each other.
    switch (featureID) {
      case 8:
        return ((InternalEList<InternalEObject>) (InternalEList<?>) getMandatoryPropertyTypes()).basicAdd(otherEnd, msgs);
      case 9:
        return ((InternalEList<InternalEObject>) (InternalEList<?>) getOptionalPropertyTypes()).basicAdd(otherEnd, msgs);
      case 10:
        return ((InternalEList<InternalEObject>) (InternalEList<?>) getParents()).basicAdd(otherEnd, msgs);
      case 11:
        return ((InternalEList<InternalEObject>) (InternalEList<?>) getChildren()).basicAdd(otherEnd, msgs);
    }
    return super.eInverseAdd(otherEnd, featureID, msgs);
  }
  
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, 
                                          int featureID, 
                                          NotificationChain msgs) {
    // Mirror of eInverseAdd for the lists; feature 13 has no list, so when the symbol detaches,
    // basicSetGraphicalSymbol clears the field and its notification joins msgs.
    switch (featureID) {
      case 8:
        return ((InternalEList<?>) getMandatoryPropertyTypes()).basicRemove(otherEnd, msgs);
      case 9:
        return ((InternalEList<?>) getOptionalPropertyTypes()).basicRemove(otherEnd, msgs);
      case 10:
        return ((InternalEList<?>) getParents()).basicRemove(otherEnd, msgs);
      case 11:
        return ((InternalEList<?>) getChildren()).basicRemove(otherEnd, msgs);
      case 13:
        return basicSetGraphicalSymbol(null, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }
  
  @Override
  public Object eInvoke(int operationID, 
                        EList<?> arguments) throws InvocationTargetException {
    // Operation ids 1 to 3 map to the getAll methods and ignore the arguments; each call builds a
    // fresh list.
    switch (operationID) {
      case 1:
        return getAllPropertyTypes();
      case 2:
        return getAllMandatoryPropertyTypes();
      case 3:
        return getAllOptionalPropertyTypes();
    }
    return super.eInvoke(operationID, arguments);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    // A list feature counts as set only when it is non-empty, so an empty list and an unset one
    // look the same to reflective callers.
    switch (featureID) {
      case 8:
        return mandatoryPropertyTypes != null && !mandatoryPropertyTypes.isEmpty();
      case 9:
        return optionalPropertyTypes != null && !optionalPropertyTypes.isEmpty();
      case 10:
        return parents != null && !parents.isEmpty();
      case 11:
        return children != null && !children.isEmpty();
      case 12:
        return primaryProperty != null;
      case 13:
        return graphicalSymbol != null;
    }
    return super.eIsSet(featureID);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    // List features are replaced by clearing first, which removes each old element and its inverse
    // link, then adding the new ones; newValue must be a Collection or the cast throws. References
    // go through their setters so notifications and the symbol's inverse handling still run.
    switch (featureID) {
      case 8:
        getMandatoryPropertyTypes().clear();
        getMandatoryPropertyTypes().addAll((Collection<? extends PropertyType<?>>) newValue);
        return;
      case 9:
        getOptionalPropertyTypes().clear();
        getOptionalPropertyTypes().addAll((Collection<? extends PropertyType<?>>) newValue);
        return;
      case 10:
        getParents().clear();
        getParents().addAll((Collection<? extends PropertyProfile>) newValue);
        return;
      case 11:
        getChildren().clear();
        getChildren().addAll((Collection<? extends PropertyProfile>) newValue);
        return;
      case 12:
        setPrimaryProperty((PropertyType<?>) newValue);
        return;
      case 13:
        setGraphicalSymbol((GraphicalSymbolResolver) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 8:
        getMandatoryPropertyTypes().clear();
        return;
      case 9:
        getOptionalPropertyTypes().clear();
        return;
      case 10:
        getParents().clear();
        return;
      case 11:
        getChildren().clear();
        return;
      case 12:
        setPrimaryProperty((PropertyType<?>) null);
        return;
      case 13:
        setGraphicalSymbol((GraphicalSymbolResolver) null);
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  public final EList<PropertyType<?>> getAllMandatoryPropertyTypes() {
    // Copies the own mandatory types, then appends each parent's full inherited set depth first;
    // BasicEList keeps duplicates, so own [m1] with parents P [m2] and Q [m2] yields [m1, m2, m2].
    EList<PropertyType<?>> propertyTypes = new BasicEList<>();
    // Holding the list's monitor keeps other code that locks the same list from changing it during
    // the copy.
    synchronized (getMandatoryPropertyTypes()) {
      propertyTypes.addAll(getMandatoryPropertyTypes());
    }
    synchronized (getParents()) {
      for (PropertyProfile parent : getParents()) {
        propertyTypes.addAll(parent.getAllMandatoryPropertyTypes());
      }
    }
    return propertyTypes;
  }
  
  @Override
  public final EList<PropertyType<?>> getAllOptionalPropertyTypes() {
    // Same walk as getAllMandatoryPropertyTypes over the optional lists only.
    EList<PropertyType<?>> propertyTypes = new BasicEList<>();
    synchronized (getOptionalPropertyTypes()) {
      propertyTypes.addAll(getOptionalPropertyTypes());
    }
    synchronized (getParents()) {
      for (PropertyProfile parent : getParents()) {
        propertyTypes.addAll(parent.getAllOptionalPropertyTypes());
      }
    }
    return propertyTypes;
  }
  
  @Override
  public final EList<PropertyType<?>> getAllPropertyTypes() {
    // Order is own mandatory, own optional, then each parent's complete set in parent order: own
    // [m1] and [o1] with one parent holding [m2] and [o2] gives [m1, o1, m2, o2].
    EList<PropertyType<?>> propertyTypes = new BasicEList<>();
    synchronized (getMandatoryPropertyTypes()) {
      propertyTypes.addAll(getMandatoryPropertyTypes());
    }
    synchronized (getOptionalPropertyTypes()) {
      propertyTypes.addAll(getOptionalPropertyTypes());
    }
    synchronized (getParents()) {
      for (PropertyProfile parent : getParents()) {
        propertyTypes.addAll(parent.getAllPropertyTypes());
      }
    }
    return propertyTypes;
  }
  
  @Override
  protected EClass eStaticClass() {
    return PropertiesPackage.Literals.PROPERTY_PROFILE;
  }
  /*---------------------------- GETSET METHODS ----------------------------*/
  public PropertyType<?> basicGetPrimaryProperty() {
    // Returns the stored value without resolving, so it may be a proxy.
    return primaryProperty;
  }
  
  /**
   * Swaps the field and records a SET notification for feature 13 without touching the symbol's
   * side, so callers must handle the inverse as setGraphicalSymbol does; the notification is
   * returned in msgs, which starts a new chain when msgs is null.
   */
  public NotificationChain basicSetGraphicalSymbol(GraphicalSymbolResolver newGraphicalSymbol, NotificationChain msgs) {
    GraphicalSymbolResolver oldGraphicalSymbol = graphicalSymbol;
    graphicalSymbol = newGraphicalSymbol;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 13, oldGraphicalSymbol, newGraphicalSymbol);
      if (msgs == null)
        msgs = notification;
      else
        msgs.add(notification);
    }
    return msgs;
  }
  
  @Nonnull
  @Override
  public List<PropertyProfile> getChildren() {
    return children;
  }
  
  @Override
  public GraphicalSymbolResolver getGraphicalSymbol() {
    return graphicalSymbol;
  }
  
  @Nonnull
  @Override
  public List<PropertyType<?>> getMandatoryPropertyTypes() {
    return mandatoryPropertyTypes;
  }
  
  @Nonnull
  @Override
  public List<PropertyType<?>> getOptionalPropertyTypes() {
    return optionalPropertyTypes;
  }
  
  @Nonnull
  @Override
  public List<PropertyProfile> getParents() {
    return parents;
  }
  
  @Override
  public PropertyType<?> getPrimaryProperty() {
    // Resolves a proxy on access and stores the result so later calls skip the lookup; a RESOLVE
    // notification is sent only when resolution produced a different object.
    if (primaryProperty != null && ((EObject)primaryProperty).eIsProxy()) {
      InternalEObject oldPrimaryProperty = (InternalEObject)primaryProperty;
      primaryProperty = (PropertyType<?>)eResolveProxy(oldPrimaryProperty);
      if (primaryProperty != oldPrimaryProperty) {
        if (eNotificationRequired())
          eNotify(new ENotificationImpl(this, Notification.RESOLVE, 12, oldPrimaryProperty, primaryProperty));
      }
    }
    return primaryProperty;
  }
  
  @Override
  public void setGraphicalSymbol(GraphicalSymbolResolver newGraphicalSymbol) {
    // On a change, the old symbol is detached and the new one attached before the field is set,
    // and all notifications go out in one dispatch; setting the same value still sends a SET with
    // equal old and new values.
    if (newGraphicalSymbol != graphicalSymbol) {
      NotificationChain msgs = null;
      // opposite feature id of the graphical symbol reference
      if (graphicalSymbol != null)
        msgs = ((InternalEObject)graphicalSymbol).eInverseRemove(this, -14, null, msgs);
      if (newGraphicalSymbol != null)
        msgs = ((InternalEObject)newGraphicalSymbol).eInverseAdd(this, -14, null, msgs);
      msgs = basicSetGraphicalSymbol(newGraphicalSymbol, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 13, newGraphicalSymbol, newGraphicalSymbol));
  }
  
  @Override
  public void setPrimaryProperty(PropertyType<?> newPrimaryProperty) {
    // No inverse to keep in step, so this replaces the field and notifies even when the value is
    // unchanged.
    PropertyType<?> oldPrimaryProperty = primaryProperty;
    primaryProperty = newPrimaryProperty;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 12, oldPrimaryProperty, primaryProperty));
  }
} //PropertyProfileImpl
