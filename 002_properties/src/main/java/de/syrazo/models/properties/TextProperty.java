/*
 * Property holding a string value, with a text-specific type and a regular expression.
 */
package de.syrazo.models.properties;

public interface TextProperty extends Property<String> {

  @Override
  TextPropertyType getType();

  void setType(TextPropertyType value);

  String getRegExp();

  void setRegExp(String value);

}
