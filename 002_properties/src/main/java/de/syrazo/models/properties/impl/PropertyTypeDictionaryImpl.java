/*
 * Extends ElementDictionaryImpl with a string-to-string map of value entries (feature 3) and a
 * display name for null values (feature 2) that defaults to "Unknown". The map is stored as an
 * EcoreEMap of entry objects; getValueEntries hands out its java.util.Map view, while the
 * reflective methods reach the entry list itself. Other feature ids go to the superclass.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.PropertyTypeDictionary;

import java.util.Map;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class PropertyTypeDictionaryImpl 
  extends ElementDictionaryImpl
  implements PropertyTypeDictionary {
  /*---------------------------- FIELDS ------------------------------------*/
  /*---- Map -----*/
  @Nonnull
  private final EMap<String, String> valueEntries;
  /*---- Other -----*/
  protected static final String NULL_VALUE_FRIENDLY_NAME_EDEFAULT = "Unknown";
  /**
   * Starts at the default; the setter accepts null as well.
   */
  protected String nullValueFriendlyName;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected PropertyTypeDictionaryImpl() {
    // Each map entry becomes an EStringToEStringMapImpl object contained at feature 3 of this
    // dictionary.
    super();
    // value entries mapping
    valueEntries = new EcoreEMap<String, String>(PropertiesPackage.Literals.ESTRING_TO_ESTRING_MAP, 
                                                 EStringToEStringMapImpl.class, 
                                                 this, 
                                                 3);
    nullValueFriendlyName = NULL_VALUE_FRIENDLY_NAME_EDEFAULT;
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @SuppressWarnings("unchecked")
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    // With coreType true the caller gets the EMap of entry objects that EMF works with; otherwise
    // it gets the plain Map view.
    switch (featureID) {
      case 2:
        return getNullValueFriendlyName();
      case 3:
        if (coreType) return ((EMap.InternalMapView<String, String>)getValueEntries()).eMap();
        else return getValueEntries();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, 
                                          int featureID, 
                                          NotificationChain msgs) {
    switch (featureID) {
      case 3:
        // Removes a contained entry object from the underlying entry list when it leaves this
        // dictionary.
        return ((InternalEList<?>) ((EMap.InternalMapView<String, String>) getValueEntries()).eMap()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 2:
        // Set means different from "Unknown": a name of "N/A" or null counts as set, while setting
        // "Unknown" again makes it unset even though the setter ran.
        return NULL_VALUE_FRIENDLY_NAME_EDEFAULT == null ? nullValueFriendlyName != null : !NULL_VALUE_FRIENDLY_NAME_EDEFAULT.equals(nullValueFriendlyName);
      case 3:
        return valueEntries != null && !valueEntries.isEmpty();
    }
    return super.eIsSet(featureID);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    switch (featureID) {
      case 2:
        setNullValueFriendlyName((String) newValue);
        return;
      // newValue goes to the entry list's Setting, which replaces all entries with it.
      case 3:
        ((EStructuralFeature.Setting) ((EMap.InternalMapView<String, String>) getValueEntries()).eMap()).set(newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 2:
        // Unset restores "Unknown" through the setter so listeners receive a SET notification.
        setNullValueFriendlyName(NULL_VALUE_FRIENDLY_NAME_EDEFAULT);
        return;
      case 3:
        getValueEntries().clear();
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  protected EClass eStaticClass() {
    return PropertiesPackage.Literals.PROPERTY_TYPE_DICTIONARY;
  }
  /*---------------------------- GETSET METHODS ----------------------------*/
  @Override
  public String getNullValueFriendlyName() {
    return nullValueFriendlyName;
  }
  
  @Nonnull
  @Override
  public Map<String, String> getValueEntries() {
    // Live view: puts and removes on it change the stored entry list.
    return valueEntries.map();
  }
  
  @Override
  public void setNullValueFriendlyName(String newNullValueFriendlyName) {
    String oldNullValueFriendlyName = nullValueFriendlyName;
    nullValueFriendlyName = newNullValueFriendlyName;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 2, oldNullValueFriendlyName, nullValueFriendlyName));
  }
  /*---------------------------- OBJECT METHODS ----------------------------*/
  @Override
  public String toString() {
    // A proxy prints only the superclass text; otherwise the result ends like "
    // (nullValueFriendlyName: Unknown)".
    if (eIsProxy()) return super.toString();
    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (nullValueFriendlyName: ");
    result.append(nullValueFriendlyName);
    result.append(')');
    return result.toString();
  }
} //PropertyTypeDictionaryImpl
