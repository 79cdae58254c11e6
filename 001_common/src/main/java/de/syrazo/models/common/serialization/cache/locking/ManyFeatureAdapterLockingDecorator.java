/*
 * Forwards each list-change notification (added, moved, removed) to the wrapped ManyFeatureAdapter
 * from inside a Runnable given to the executor. The wrapped adapter therefore only receives these
 * calls through executor.execute. The element and indices are captured as final locals and passed
 * unchanged; no index range is checked here.
 */
package de.syrazo.models.common.serialization.cache.locking;

import de.syrazo.models.common.notify.ManyFeatureAdapter;
import de.syrazo.utilities.cachingparts.LockingOperationExecutor;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;

final class ManyFeatureAdapterLockingDecorator implements ManyFeatureAdapter {

  @Nonnull
  private final ManyFeatureAdapter component;
  @Nonnull
  private final LockingOperationExecutor executor;

  /**
   * Package-private; in this package, instances are made by FeatureAdapterFactoryLockingDecorator,
   * which supplies its own executor.
   */
  ManyFeatureAdapterLockingDecorator(@Nonnull final LockingOperationExecutor operationExecutor,
      @Nonnull final ManyFeatureAdapter adapterToDecorate) {
    executor = Validate.notNull(operationExecutor, "'operationExecutor' must not be null");
    component = Validate.notNull(adapterToDecorate, "'adapterToDecorate' must not be null");
  }

  @Override
  public void added(@Nonnull final Object element, @Nonnegative final int index) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        component.added(element, index);
      }
    });
  }

  @Override
  public void moved(@Nonnull final Object element, @Nonnegative final int oldIndex, @Nonnegative final int newIndex) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        component.moved(element, oldIndex, newIndex);
      }
    });
  }

  @Override
  public void removed(@Nonnull final Object element, @Nonnegative final int index) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        component.removed(element, index);
      }
    });
  }

}
