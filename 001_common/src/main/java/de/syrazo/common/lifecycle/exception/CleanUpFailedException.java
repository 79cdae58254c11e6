/*
 * Checked exception carrying a message and, optionally, the cause it wraps; it adds no state of
 * its own.
 */
package de.syrazo.common.lifecycle.exception;

public class CleanUpFailedException extends Exception {

  private static final long serialVersionUID = 1L;

  public CleanUpFailedException(final String message) {
    super(message);
  }

  public CleanUpFailedException(final String message, final Throwable cause) {
    super(message, cause);
  }

}
