package de.syrazo.models.properties;

import de.syrazo.models.common.modelcomponent.ModelComponent;
import de.syrazo.models.common.serialization.EObjectWithSerializer;

/**
 * A value of an element, read from a sensor data point and written to an actor data point.
 */
public interface Property<T> extends ModelComponent, EObjectWithSerializer {

  ElementWithProperties getElement();

  void setElement(ElementWithProperties value);

  T getValue();

  void setValue(T value);

  boolean isReadable();

  void setReadable(boolean value);

  boolean isWritable();

  void setWritable(boolean value);

  long getTimestamp();

  void setTimestamp(long value);

  String getRequestedValue();

  void setRequestedValue(String value);

  long getRequestedValueTimestamp();

  void setRequestedValueTimestamp(long value);

  String getName();

  String getNamespaceURI();

  String getSensorDataPointID();

  void setSensorDataPointID(String value);

  String getActorDataPointID();

  void setActorDataPointID(String value);

  PropertyType<T> getType();

  boolean hasTypeIdentifier(String identifier);

  /**
   * Writes the given value to the actor data point.
   */
  void requestValueUpdate(String newValue) throws PropertiesModelException;

  /**
   * Takes over what the property derives from its type.
   */
  void typeUpdated();

}
