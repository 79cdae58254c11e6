package de.syrazo.utilities.cachingparts;

/**
 * An operation with a result that a {@link LockingOperationExecutor} runs as one step.
 */
public interface AtomicOperation<T> {

  T execute();

}
