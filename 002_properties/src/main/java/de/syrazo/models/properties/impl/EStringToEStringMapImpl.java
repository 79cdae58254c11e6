/*
 * Stores one key-value entry of a string map as an EMF object, so that map entries live in a model
 * and raise change notifications. Feature 0 is the key and feature 1 the value. The reflective
 * methods route those ids to the accessors, and any other id goes to ConcurrentEObjectImpl. The
 * cached hash lets the map look the entry up without hashing the key again.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.common.ConcurrentEObjectImpl;
import de.syrazo.models.properties.PropertiesPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An entry of a string-to-string map: key (feature 0) and value (feature 1).
 */
public class EStringToEStringMapImpl 
  extends ConcurrentEObjectImpl
  implements BasicEMap.Entry<String, String> {
  /*---------------------------- FIELDS ------------------------------------*/
  protected String key;
  protected String value;
  /**
   * The hash of the key, computed on first use; -1 until then.
   */
  protected int hash = -1;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected EStringToEStringMapImpl() {
    super();
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    switch (featureID) {
      case 0:
        return getKey();
      case 1:
        return getValue();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 0:
        return key != null;
      case 1:
        return value != null;
    }
    return super.eIsSet(featureID);
  }
  
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    switch (featureID) {
      case 0:
        setKey((String) newValue);
        return;
      case 1:
        setValue((String) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 0:
        setKey(null);
        return;
      case 1:
        setValue(null);
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  protected EClass eStaticClass() {
    return PropertiesPackage.Literals.ESTRING_TO_ESTRING_MAP;
  }
  /*---------------------------- GETSET METHODS ----------------------------*/
  @Override
  public int getHash() {
    // The hash is computed lazily from the key, and a null key hashes to 0. setKey leaves the
    // cached hash unchanged, and only setHash replaces it. If key.hashCode() itself is -1, the
    // value is recomputed on every call.
    if (hash == -1) {
      hash = key == null ? 0 : key.hashCode();
    }
    return hash;
  }
  
  @Override
  public String getKey() {
    return key;
  }
  
  @Override
  public String getValue() {
    return value;
  }
  
  @Override
  public void setHash(int newHash) {
    // Overwrites the cached hash. Passing -1 makes the next getHash recompute it from the current
    // key.
    hash = newHash;
  }
  
  @Override
  public void setKey(String newKey) {
    String oldKey = key;
    key = newKey;
    // Adapters are notified only when some are attached; the event carries feature 0 and the old
    // and new key.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, oldKey, key));
  }
  
  @Override
  public String setValue(String newValue) {
    String oldValue = value;
    value = newValue;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, oldValue, value));
    // Returns the previous value, as Map.Entry.setValue requires.
    return oldValue;
  }
} //EStringToEStringMapImpl
