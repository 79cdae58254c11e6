package de.syrazo.utilities.disposeable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs {@link #disposeHook()} on the first call of {@link #dispose()} only.
 */
public abstract class AbstractDisposeable implements Disposeable {

  private final AtomicBoolean disposed = new AtomicBoolean(false);

  @Override
  public final void dispose() {
    if (disposed.compareAndSet(false, true)) {
      disposeHook();
    }
  }

  @Override
  public final boolean isDisposed() {
    return disposed.get();
  }

  protected abstract void disposeHook();

}
