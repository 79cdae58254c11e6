/*
 * Decorates a FeatureAdapterFactory so that adapter creation and every later notification go
 * through one shared LockingOperationExecutor. Each create method runs the wrapped factory's call
 * as an AtomicOperation on the executor and returns its result. That result is wrapped in the
 * matching locking decorator holding the same executor. As a result, the adapter's added, moved
 * and removed calls, or its value-set calls, pass through the executor that created it.
 */
package de.syrazo.models.common.serialization.cache.locking;

import de.syrazo.models.common.notify.FeatureAdapterFactory;
import de.syrazo.models.common.notify.ManyFeatureAdapter;
import de.syrazo.models.common.notify.SingleFeatureAdapter;
import de.syrazo.utilities.cachingparts.AtomicOperation;
import de.syrazo.utilities.cachingparts.LockingOperationExecutor;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.ThreadSafe;

import org.apache.commons.lang3.Validate;
import org.eclipse.emf.ecore.EStructuralFeature;

@ThreadSafe
public final class FeatureAdapterFactoryLockingDecorator implements FeatureAdapterFactory {

  @Nonnull
  private final FeatureAdapterFactory component;
  @Nonnull
  private final LockingOperationExecutor executor;

  public FeatureAdapterFactoryLockingDecorator(@Nonnull final LockingOperationExecutor operationExecutor,
      @Nonnull final FeatureAdapterFactory factoryToDecorate) {
    executor = Validate.notNull(operationExecutor, "'operationExecutor' must not be null");
    component = Validate.notNull(factoryToDecorate, "'factoryToDecorate' must not be null");
  }

  @Override
  @Nonnull
  public ManyFeatureAdapter createForManyFeature(@Nonnull final EStructuralFeature feature) {
    // The wrapped adapter is created and decorated within a single executor operation, so callers
    // only ever receive the decorated adapter.
    return executor.execute(new AtomicOperation<ManyFeatureAdapter>() {
      @Override
      @Nonnull
      public ManyFeatureAdapter execute() {
        ManyFeatureAdapter adapter = component.createForManyFeature(feature);
        // The same executor is handed on; returning the undecorated adapter would let its
        // notifications run outside executor.execute.
        return new ManyFeatureAdapterLockingDecorator(executor, adapter);
      }
    });
  }

  @Override
  @Nonnull
  public SingleFeatureAdapter createForSingleFeature(@Nonnull final EStructuralFeature feature) {
    return executor.execute(new AtomicOperation<SingleFeatureAdapter>() {
      @Override
      @Nonnull
      public SingleFeatureAdapter execute() {
        SingleFeatureAdapter adapter = component.createForSingleFeature(feature);
        return new SingleFeatureAdapterLockingDecorator(executor, adapter);
      }
    });
  }

}
