package de.syrazo.models.properties;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The type of the properties holding values of type {@code T}.
 */
public interface PropertyType<T> extends ProfileElement<PropertyTypeDictionary> {

  @Nonnull
  List<PropertyProfile> getMandatoryInProfiles();

  @Nonnull
  List<PropertyProfile> getOptionalInProfiles();

  boolean isWritable();

  void setWritable(boolean value);

  String getUnit();

  void setUnit(String value);

  /**
   * @return a new property of this type with default values
   */
  Property<T> createProperty();

}
