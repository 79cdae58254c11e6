package de.syrazo.models.properties;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * An element of a property profile model, described in one dictionary per language.
 */
public interface ProfileElement<D extends ElementDictionary> extends ElementWithNamespace {

  @Nonnull
  List<D> getDictionaries();

  String getDescription();

  void setDescription(String value);

  String getVersion();

  void setVersion(String value);

  String getAuthor();

  void setAuthor(String value);

  boolean isDeprecated();

  void setDeprecated(boolean value);

}
