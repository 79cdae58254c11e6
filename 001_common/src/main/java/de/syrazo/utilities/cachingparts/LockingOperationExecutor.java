package de.syrazo.utilities.cachingparts;

import javax.annotation.Nonnull;

/**
 * Runs operations under one lock, so no other operation of the same executor interleaves.
 */
public interface LockingOperationExecutor {

  void execute(@Nonnull Runnable operation);

  <T> T execute(@Nonnull AtomicOperation<T> operation);

}
