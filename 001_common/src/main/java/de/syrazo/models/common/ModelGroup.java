package de.syrazo.models.common;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The models of the program, looked up by their identifiers.
 */
public interface ModelGroup<T> {

  /**
   * @return the model with the given identifier, or null if the group holds none
   */
  @Nullable
  Model<T> getModel(@Nonnull ModelIdentifier identifier);

}
