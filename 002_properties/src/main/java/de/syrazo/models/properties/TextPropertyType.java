/*
 * Property type for string values that also lists its text properties.
 */
package de.syrazo.models.properties;

import java.util.List;

import javax.annotation.Nonnull;

public interface TextPropertyType extends PropertyType<String> {

  @Nonnull
  List<TextProperty> getProperties();

}
