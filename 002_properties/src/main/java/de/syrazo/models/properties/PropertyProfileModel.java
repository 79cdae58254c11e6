/*
 * Root of a profile model, holding a list of profiles and a list of property types, neither null.
 */
package de.syrazo.models.properties;

import de.syrazo.models.common.serialization.EObjectWithSerializer;

import java.util.List;

import javax.annotation.Nonnull;

public interface PropertyProfileModel extends EObjectWithSerializer {

  @Nonnull
  List<PropertyProfile> getProfiles();

  @Nonnull
  List<PropertyType<?>> getPropertyTypes();

}
