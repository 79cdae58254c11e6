/*
 * Keeps a component's started flag and makes start and stop idempotent: both are synchronized,
 * call their hook only when the state really changes, and flip the flag only after the hook
 * returns. isStarted and assertStarted read the flag without taking the lock.
 */
package de.syrazo.models.common.modelcomponent.impl;

import de.syrazo.common.lifecycle.exception.StartFailedException;
import de.syrazo.common.lifecycle.exception.StopFailedException;
import de.syrazo.models.common.ConcurrentEObjectImpl;
import de.syrazo.models.common.ModelGroup;
import de.syrazo.models.common.modelcomponent.ModelComponent;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;

/**
 * Keeps the started state; subclasses do their work in {@link #startHook(ModelGroup)} and
 * {@link #stopHook()}.
 */
public abstract class ModelComponentImpl extends ConcurrentEObjectImpl implements ModelComponent {

  /**
   * Volatile so the lock-free readers see the value written inside the synchronized start and
   * stop.
   */
  private volatile boolean started;

  @Override
  public final synchronized void start(@Nonnull final ModelGroup<Object> context) throws StartFailedException {
    Validate.notNull(context, "'context' must not be null");
    if (!started) {
      startHook(context);
      // Set only after startHook returns; if the hook throws, the component stays stopped and a
      // later start runs the hook again.
      started = true;
    }
  }

  @Override
  public final synchronized void stop() throws StopFailedException {
    if (started) {
      stopHook();
      // Cleared only after stopHook returns, so a failed stop leaves the component started.
      started = false;
    }
  }

  @Override
  public final boolean isStarted() {
    return started;
  }

  /**
   * @throws IllegalStateException if this component is not started
   */
  protected final void assertStarted() {
    if (!started) {
      throw new IllegalStateException(String.format("'%s' is not started", this));
    }
  }

  protected abstract void startHook(@Nonnull ModelGroup<Object> context) throws StartFailedException;

  protected abstract void stopHook() throws StopFailedException;

}
