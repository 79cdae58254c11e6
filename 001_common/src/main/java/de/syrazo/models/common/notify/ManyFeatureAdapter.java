/*
 * Receives one many-valued feature's list changes element by element; every index refers to a
 * position in that feature's list.
 */
package de.syrazo.models.common.notify;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

/**
 * Follows the changes of a many-valued feature.
 */
public interface ManyFeatureAdapter {

  void added(@Nonnull Object element, @Nonnegative int index);

  void moved(@Nonnull Object element, @Nonnegative int oldIndex, @Nonnegative int newIndex);

  void removed(@Nonnull Object element, @Nonnegative int index);

}
