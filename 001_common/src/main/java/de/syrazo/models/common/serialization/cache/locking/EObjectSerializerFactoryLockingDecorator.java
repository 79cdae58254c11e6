/*
 * Wraps another EObjectSerializerFactory so that each populate call is run through the
 * configuration's own execute method. The configuration is both the LockingOperationExecutor and
 * the argument, so the wrapped factory receives the same object and configuration unchanged inside
 * that run.
 */
package de.syrazo.models.common.serialization.cache.locking;

import de.syrazo.models.common.serialization.EObjectSerializerFactory;
import de.syrazo.models.common.serialization.EObjectWithSerializer;
import de.syrazo.utilities.cachingparts.LockingOperationExecutor;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;

public final class EObjectSerializerFactoryLockingDecorator<C extends LockingOperationExecutor>
  implements EObjectSerializerFactory<C> {

  @Nonnull
  private final EObjectSerializerFactory<C> component;

  public EObjectSerializerFactoryLockingDecorator(@Nonnull final EObjectSerializerFactory<C> factory) {
    component = Validate.notNull(factory, "'factory' must not be null");
  }

  @Override
  public void populate(@Nonnull final EObjectWithSerializer eObject, @Nonnull final C configuration) {
    Validate.notNull(eObject, "'eObject' must not be null");
    Validate.notNull(configuration, "'configuration' must not be null");
    // Both arguments are checked before this point, so a null is rejected before the executor is
    // involved.
    configuration.execute(new Runnable() {
      @Override
      public void run() {
        component.populate(eObject, configuration);
      }
    });
  }

}
