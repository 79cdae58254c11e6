package de.syrazo.utilities.cachingparts;

import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;

/**
 * A part whose text can be replaced; a new value drops the caches of the groups above it.
 */
public final class VariableCachingPart extends CachingPart {

  @Nonnull
  private volatile String value;

  VariableCachingPart(@Nonnull final ReentrantLock treeLock, @Nonnull final String initialValue) {
    super(treeLock);
    value = initialValue;
  }

  @Override
  @Nonnull
  public String getContent() {
    return value;
  }

  public void setValue(@Nonnull final String newValue) {
    lock.lock();
    try {
      value = newValue;
      contentChanged();
    } finally {
      lock.unlock();
    }
  }

}
