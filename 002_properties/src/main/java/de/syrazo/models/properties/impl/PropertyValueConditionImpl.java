/*
 * Holds a property type and an expected value and tests an element against them: isFulfilled asks
 * the element for its property of that type and compares values with equals semantics. The setters
 * store plain references and notify listeners of old and new values, and the reflective switches
 * route ids 0 and 1 to them.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.common.ConcurrentEObjectImpl;
import de.syrazo.models.properties.ElementWithProperties;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.Property;
import de.syrazo.models.properties.PropertyType;
import de.syrazo.models.properties.PropertyValueCondition;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * Fulfilled when the element's property of the property type (feature 0) holds the value (feature
 * 1).
 */
public class PropertyValueConditionImpl<T> 
  extends ConcurrentEObjectImpl
  implements PropertyValueCondition<T> {
  /*---------------------------- FIELDS ------------------------------------*/
  /*---- References -----*/
  private PropertyType<T> propertyType;
  /*---- Attributes -----*/
  protected T value;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected PropertyValueConditionImpl() {
    super();
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    switch (featureID) {
      case 0:
        return getPropertyType();
      case 1:
        return getValue();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 0:
        return propertyType != null;
      case 1:
        return value != null;
    }
    return super.eIsSet(featureID);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    switch (featureID) {
      case 0:
        setPropertyType((PropertyType<T>) newValue);
        return;
      case 1:
        // The cast to T is erased and checks nothing, so a value of any type is stored as given.
        setValue((T) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 0:
        setPropertyType(null);
        return;
      case 1:
        // Unsetting the value means expecting null, which then matches a present property whose
        // value is null.
        setValue(null);
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  public boolean isFulfilled(@Nonnull ElementWithProperties element) {
    // A null property never fulfils the condition, even when null is expected; Objects.equals
    // treats two nulls as equal and otherwise uses equals, so expected "On" against a property
    // holding "On" gives true.
    Property<?> property = element.getProperty(getPropertyType());
    return property != null && Objects.equals(property.getValue(), getValue());
  }
  
  @Override
  protected EClass eStaticClass() {
    return PropertiesPackage.Literals.PROPERTY_VALUE_CONDITION;
  }
  /*---------------------------- GETSET METHODS ----------------------------*/
  @Override
  public PropertyType<T> getPropertyType() {
    return propertyType;
  }
  
  @Override
  public T getValue() {
    return value;
  }
  
  @Override
  public void setPropertyType(PropertyType<T> newPropertyType) {
    // The type is stored as a plain reference; the property type itself is not told about this
    // condition.
    PropertyType<T> oldPropertyType = propertyType;
    propertyType = newPropertyType;
    // Listeners receive the old and new type in one SET notification for feature 0.
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, oldPropertyType, propertyType));
  }
  
  @Override
  public void setValue(T newValue) {
    T oldValue = value;
    value = newValue;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, oldValue, value));
  }
} //PropertyValueConditionImpl
