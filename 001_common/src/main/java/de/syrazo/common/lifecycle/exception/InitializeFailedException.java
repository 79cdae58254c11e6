/*
 * Checked exception carrying a message and, optionally, a wrapped cause, with no further state or
 * behavior.
 */
package de.syrazo.common.lifecycle.exception;

public class InitializeFailedException extends Exception {

  private static final long serialVersionUID = 1L;

  public InitializeFailedException(final String message) {
    super(message);
  }

  public InitializeFailedException(final String message, final Throwable cause) {
    super(message, cause);
  }

}
