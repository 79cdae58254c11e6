package de.syrazo.models.properties;

import de.syrazo.models.common.serialization.EObjectWithSerializer;

/**
 * An element that is identified within a namespace.
 */
public interface ElementWithNamespace extends EObjectWithSerializer {

  String getIdentifier();

  void setIdentifier(String value);

  String getName();

  void setName(String value);

  String getNamespaceURI();

  void setNamespaceURI(String value);

}
