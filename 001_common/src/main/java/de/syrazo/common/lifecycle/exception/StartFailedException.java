/*
 * Checked exception that startHook implementations throw and ModelComponentImpl.start passes on to
 * its caller unchanged.
 */
package de.syrazo.common.lifecycle.exception;

public class StartFailedException extends Exception {

  private static final long serialVersionUID = 1L;

  public StartFailedException(final String message) {
    super(message);
  }

  public StartFailedException(final String message, final Throwable cause) {
    super(message, cause);
  }

}
