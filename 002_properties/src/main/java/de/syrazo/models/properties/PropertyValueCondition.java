package de.syrazo.models.properties;

/**
 * Fulfilled when the element's property of the given type holds the given value.
 */
public interface PropertyValueCondition<T> extends PropertyProfileCondition {

  PropertyType<T> getPropertyType();

  void setPropertyType(PropertyType<T> value);

  T getValue();

  void setValue(T value);

}
