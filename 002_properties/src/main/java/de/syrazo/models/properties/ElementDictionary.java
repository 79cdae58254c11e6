package de.syrazo.models.properties;

import de.syrazo.models.common.serialization.EObjectWithSerializer;

/**
 * The texts of an element in one language.
 */
public interface ElementDictionary extends EObjectWithSerializer {

  String getLanguageCode();

  void setLanguageCode(String value);

  String getFriendlyName();

  void setFriendlyName(String value);

}
