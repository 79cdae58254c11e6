package de.syrazo.utilities.disposeable;

/**
 * Something that holds on to resources or registrations until it is disposed.
 */
public interface Disposeable {

  void dispose();

  boolean isDisposed();

}
