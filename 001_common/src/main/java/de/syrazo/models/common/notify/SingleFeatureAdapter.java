package de.syrazo.models.common.notify;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Follows the changes of a single-valued feature.
 */
public interface SingleFeatureAdapter {

  void newValueSet(@Nullable Object oldValue, @Nonnull Object newValue);

  void nullValueSet(@Nullable Object oldValue);

}
