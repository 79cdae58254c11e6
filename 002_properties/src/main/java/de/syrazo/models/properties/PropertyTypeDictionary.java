/*
 * Extends a per-language dictionary with a text for a null value and a non-null map of value
 * entries.
 */
package de.syrazo.models.properties;

import java.util.Map;

import javax.annotation.Nonnull;

public interface PropertyTypeDictionary extends ElementDictionary {

  String getNullValueFriendlyName();

  void setNullValueFriendlyName(String value);

  @Nonnull
  Map<String, String> getValueEntries();

}
