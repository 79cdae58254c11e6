/*
 * Holds one language's texts for a profile element as an EMF object with two string attributes:
 * feature 0 is the language code and feature 1 the friendly name. The reflective eGet, eSet,
 * eIsSet and eUnset route those ids to the typed getters and setters. Generic EMF code and direct
 * callers therefore change the same fields and raise the same notifications. Any other id goes to
 * ConcurrentEObjectImpl.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.common.ConcurrentEObjectImpl;
import de.syrazo.models.properties.ElementDictionary;
import de.syrazo.models.properties.PropertiesPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The texts of an element in one language: language code (feature 0) and friendly name (feature
 * 1).
 */
public class ElementDictionaryImpl 
  extends ConcurrentEObjectImpl
  implements ElementDictionary {
  /*---------------------------- FIELDS ------------------------------------*/
  protected String languageCode;
  protected String friendlyName;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected ElementDictionaryImpl() {
    super();
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    switch (featureID) {
      case 0:
        return getLanguageCode();
      case 1:
        return getFriendlyName();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 0:
        // An attribute counts as set exactly when it is not null, so unsetting it and setting it
        // to null give the same state.
        return languageCode != null;
      case 1:
        return friendlyName != null;
    }
    return super.eIsSet(featureID);
  }
  
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    switch (featureID) {
      case 0:
        // The cast fails with ClassCastException when a non-string value is passed.
        setLanguageCode((String) newValue);
        return;
      case 1:
        setFriendlyName((String) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 0:
        // Unsetting stores null, which eIsSet then reports as not set.
        setLanguageCode(null);
        return;
      case 1:
        setFriendlyName(null);
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  protected EClass eStaticClass() {
    return PropertiesPackage.Literals.ELEMENT_DICTIONARY;
  }
  /*---------------------------- GETSET METHODS ----------------------------*/
  @Override
  public String getFriendlyName() {
    return friendlyName;
  }
  
  @Override
  public String getLanguageCode() {
    return languageCode;
  }
  
  @Override
  public void setFriendlyName(String newFriendlyName) {
    String oldFriendlyName = friendlyName;
    friendlyName = newFriendlyName;
    // The notification is built only when adapters are listening. It carries feature id 1 and the
    // old and new names, even when the two are equal.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, oldFriendlyName, friendlyName));
  }
  
  @Override
  public void setLanguageCode(String newLanguageCode) {
    String oldLanguageCode = languageCode;
    languageCode = newLanguageCode;
    // Same pattern with feature id 0, so listeners tell the two attributes apart by id.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, oldLanguageCode, languageCode));
  }
} //ElementDictionaryImpl
