package de.syrazo.models.common;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.Validate;

/**
 * Names a model in a {@link ModelGroup}; two identifiers with the same name are equal.
 */
@Immutable
public final class ModelIdentifier {

  @Nonnull
  private final String name;

  public ModelIdentifier(@Nonnull final String identifierName) {
    name = Validate.notNull(identifierName, "'identifierName' must not be null");
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof ModelIdentifier && name.equals(((ModelIdentifier) other).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }

}
