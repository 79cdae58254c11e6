/*
 * Serves as the root container of a property model, owning profiles in feature 0 and property
 * types in feature 1 through two containment lists. The reflective methods map these ids onto the
 * lists and pass any other id to ConcurrentEObjectImpl, and adding an element to either list makes
 * this object its container.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.common.ConcurrentEObjectImpl;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.PropertyProfile;
import de.syrazo.models.properties.PropertyProfileModel;
import de.syrazo.models.properties.PropertyType;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class PropertyProfileModelImpl 
  extends ConcurrentEObjectImpl
  implements PropertyProfileModel {
  /*---------------------------- FIELDS ------------------------------------*/
  @Nonnull
  private final EList<PropertyProfile> profiles;
  @Nonnull
  private final EList<PropertyType<?>> propertyTypes;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected PropertyProfileModelImpl() {
    // Containment lists set each added element's container to this object and feature; an element
    // added here leaves its previous container.
    super();
    // profiles list
    profiles = new EObjectContainmentEList<PropertyProfile>(PropertyProfile.class, this, 0);
    // property types list
    propertyTypes = new EObjectContainmentEList<PropertyType<?>>(PropertyType.class, this, 1);
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    switch (featureID) {
      case 0:
        return getProfiles();
      case 1:
        return getPropertyTypes();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, 
                                          int featureID, 
                                          NotificationChain msgs) {
    // Called when a contained profile or type moves to another container; basicRemove drops it
    // from the list without another inverse call back to the element.
    switch (featureID) {
      case 0:
        return ((InternalEList<?>) getProfiles()).basicRemove(otherEnd, msgs);
      case 1:
        return ((InternalEList<?>) getPropertyTypes()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    // An empty list counts as unset.
    switch (featureID) {
      case 0:
        return profiles != null && !profiles.isEmpty();
      case 1:
        return propertyTypes != null && !propertyTypes.isEmpty();
    }
    return super.eIsSet(featureID);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    // Replacing a list first clears it, which detaches every old element from this container, then
    // adds the new Collection's elements.
    switch (featureID) {
      case 0:
        getProfiles().clear();
        getProfiles().addAll((Collection<? extends PropertyProfile>) newValue);
        return;
      case 1:
        getPropertyTypes().clear();
        getPropertyTypes().addAll((Collection<? extends PropertyType<?>>) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 0:
        getProfiles().clear();
        return;
      case 1:
        getPropertyTypes().clear();
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  protected EClass eStaticClass() {
    return PropertiesPackage.Literals.PROPERTY_PROFILE_MODEL;
  }
  /*---------------------------- GETSET METHODS ----------------------------*/
  @Nonnull
  @Override
  public List<PropertyProfile> getProfiles() {
    return profiles;
  }
  
  @Nonnull
  @Override
  public List<PropertyType<?>> getPropertyTypes() {
    return propertyTypes;
  }
} //PropertyProfileModelImpl
