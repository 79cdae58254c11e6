/*
 * Keeps the state a property type adds to a profile element: two profile lists that stay in step
 * with the profiles' own lists, a writable flag and a unit. EMF's reflective calls reach these
 * fields through the eGet, eSet, eIsSet and eUnset switches. The inverse add and remove hooks let
 * a profile change its side and have this side follow without calling back. Subclasses supply the
 * name and namespace hooks, which run only after the superclass has stored the new value.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.PropertyProfile;
import de.syrazo.models.properties.PropertyType;
import de.syrazo.models.properties.PropertyTypeDictionary;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Base of the property types. This class handles feature ids 8 to 11; every other id goes to the
 * superclass. The profiles lists are the opposite ends of the profiles' property type lists.
 */
public abstract class PropertyTypeImpl<T> 
  extends ProfileElementImpl<PropertyTypeDictionary>
  implements PropertyType<T> {
  /*---------------------------- FIELDS ------------------------------------*/
  @Nonnull
  private final EList<PropertyProfile> mandatoryInProfiles;
  /**
   * Both lists are final and created in the constructor, and the getters hand them out directly,
   * so a caller's edits are model edits that also update the opposite profiles.
   */
  @Nonnull
  private final EList<PropertyProfile> optionalInProfiles;
  /*---- Attributes -----*/
  protected boolean writable;
  /**
   * writable counts as set only when true and unit only when non-null; eUnset restores false and
   * null, so an unset feature reads back as its default.
   */
  protected String unit;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected PropertyTypeImpl() {
    // The ManyInverse lists below are many-to-many: adding profile P here calls P's inverse add
    // with the given feature id, so P's list gains this type, and P adding this type reaches
    // eInverseAdd below.
    super();
    // profiles naming this type as mandatory (their feature 8)
    mandatoryInProfiles = new EObjectWithInverseResolvingEList.ManyInverse<PropertyProfile>(PropertyProfile.class, 
                                                                                            this,
                                                                                            8, 
                                                                                            8);
    // profiles naming this type as optional (their feature 9)
    optionalInProfiles = new EObjectWithInverseResolvingEList.ManyInverse<PropertyProfile>(PropertyProfile.class, 
                                                                                           this,
                                                                                           9, 
                                                                                           9);
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    // Feature 10 comes back boxed as a Boolean; resolve and coreType matter only to the
    // superclass's features.
    switch (featureID) {
      case 8:
        return getMandatoryInProfiles();
      case 9:
        return getOptionalInProfiles();
      case 10:
        return isWritable();
      case 11:
        return getUnit();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public NotificationChain eInverseAdd(InternalEObject otherEnd, 
                                       int featureID, 
                                       NotificationChain msgs) {
    switch (featureID) {
      case 8:
        // The double cast goes through InternalEList<?> because a List<PropertyProfile> cannot be
        // cast straight to InternalEList<InternalEObject>; basicAdd inserts without calling back,
        // since the profile has already added its side.
        return ((InternalEList<InternalEObject>) (InternalEList<?>) getMandatoryInProfiles()).basicAdd(otherEnd, msgs);
      case 9:
        return ((InternalEList<InternalEObject>) (InternalEList<?>) getOptionalInProfiles()).basicAdd(otherEnd, msgs);
    }
    return super.eInverseAdd(otherEnd, featureID, msgs);
  }
  
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, 
                                          int featureID, 
                                          NotificationChain msgs) {
    switch (featureID) {
      case 8:
        // basicRemove removes only this side; the profile that started the removal has already
        // updated its own list.
        return ((InternalEList<?>) getMandatoryInProfiles()).basicRemove(otherEnd, msgs);
      case 9:
        return ((InternalEList<?>) getOptionalInProfiles()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 8:
        // An empty list counts as unset, the same state eUnset leaves behind.
        return mandatoryInProfiles != null && !mandatoryInProfiles.isEmpty();
      case 9:
        return optionalInProfiles != null && !optionalInProfiles.isEmpty();
      case 10:
        return writable;
      case 11:
        return unit != null;
    }
    return super.eIsSet(featureID);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    switch (featureID) {
      case 8:
        // Clearing first detaches this type from every old profile through inverse removal, then
        // addAll attaches it to each new one, so both sides end up matching the new collection.
        getMandatoryInProfiles().clear();
        getMandatoryInProfiles().addAll((Collection<? extends PropertyProfile>) newValue);
        return;
      case 9:
        getOptionalInProfiles().clear();
        getOptionalInProfiles().addAll((Collection<? extends PropertyProfile>) newValue);
        return;
      case 10:
        // Unboxing a null Boolean throws NullPointerException; eUnset is the way to reset the
        // flag.
        setWritable((Boolean) newValue);
        return;
      case 11:
        setUnit((String) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 8:
        getMandatoryInProfiles().clear();
        return;
      case 9:
        getOptionalInProfiles().clear();
        return;
      case 10:
        // False is the unset state, matching eIsSet.
        setWritable(false);
        return;
      case 11:
        setUnit(null);
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  protected EClass eStaticClass() {
    // The feature ids in the switches above index the features of this EClass.
    return PropertiesPackage.Literals.PROPERTY_TYPE;
  }
  
  /**
   * Called after the name has been changed.
   */
  abstract void setNameHook(String newName);
  
  /**
   * Called after the namespace URI has been changed.
   */
  abstract void setNamespaceURIHook(String newNamespaceURI);
  /*---------------------------- GETSET METHODS ----------------------------*/
  @Nonnull
  @Override
  public List<PropertyProfile> getMandatoryInProfiles() {
    return mandatoryInProfiles;
  }
  
  @Nonnull
  @Override
  public List<PropertyProfile> getOptionalInProfiles() {
    return optionalInProfiles;
  }
  
  @Override
  public String getUnit() {
    return unit;
  }
  
  @Override
  public boolean isWritable() {
    return writable;
  }
  
  @Override
  public void setName(String newName) {
    // The superclass stores the name first, so the hook already sees the new value in the object.
    super.setName(newName);
    setNameHook(newName);
  }
  
  @Override
  public void setNamespaceURI(String newNamespaceURI) {
    // As with the name, the hook runs after the new URI is stored.
    super.setNamespaceURI(newNamespaceURI);
    setNamespaceURIHook(newNamespaceURI);
  }
  
  @Override
  public void setUnit(String newUnit) {
    String oldUnit = unit;
    unit = newUnit;
    // The notification is built only when adapters listen; for example, setting "°C" on an unset
    // unit sends SET for feature 11 from null to "°C".
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 11, oldUnit, unit));
  }
  
  @Override
  public void setWritable(boolean newWritable) {
    // The old value is captured before the write so listeners get both, e.g. false to true.
    boolean oldWritable = writable;
    writable = newWritable;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 10, oldWritable, writable));
  }
} //PropertyTypeImpl
