package de.syrazo.models.properties;

import de.syrazo.models.common.serialization.EObjectWithSerializer;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An element of the building that has a profile and the properties of its types.
 */
public interface ElementWithProperties extends EObjectWithSerializer {

  PropertyProfile getProfile();

  void setProfile(PropertyProfile value);

  @Nonnull
  List<Property<?>> getProperties();

  String getGraphicalSymbol();

  void setGraphicalSymbol(String value);

  /**
   * @return the first property whose type has the identifier of the given type, or null
   */
  @Nullable
  Property<?> getProperty(@Nonnull PropertyType<?> type);

}
