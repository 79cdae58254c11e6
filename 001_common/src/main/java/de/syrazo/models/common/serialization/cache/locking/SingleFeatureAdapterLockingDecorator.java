/*
 * Forwards single-valued feature changes to the wrapped SingleFeatureAdapter, each inside a
 * Runnable given to the executor. The wrapped adapter thus receives newValueSet and nullValueSet
 * only through executor.execute, with the captured values passed unchanged.
 */
package de.syrazo.models.common.serialization.cache.locking;

import de.syrazo.models.common.notify.SingleFeatureAdapter;
import de.syrazo.utilities.cachingparts.LockingOperationExecutor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.Validate;

final class SingleFeatureAdapterLockingDecorator implements SingleFeatureAdapter {

  @Nonnull
  private final SingleFeatureAdapter component;
  @Nonnull
  private final LockingOperationExecutor executor;

  SingleFeatureAdapterLockingDecorator(@Nonnull final LockingOperationExecutor operationExecutor,
      @Nonnull final SingleFeatureAdapter adapterToDecorate) {
    executor = Validate.notNull(operationExecutor, "'operationExecutor' must not be null");
    component = Validate.notNull(adapterToDecorate, "'adapterToDecorate' must not be null");
  }

  /**
   * oldValue is nullable while newValue is not; a change to null is reported through nullValueSet
   * instead, whose old value must be non-null.
   */
  @Override
  public void newValueSet(@Nullable final Object oldValue, @Nonnull final Object newValue) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        component.newValueSet(oldValue, newValue);
      }
    });
  }

  @Override
  public void nullValueSet(@Nonnull final Object oldValue) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        component.nullValueSet(oldValue);
      }
    });
  }

}
