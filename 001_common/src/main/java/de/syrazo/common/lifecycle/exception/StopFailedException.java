/*
 * Checked exception thrown by stopHook; ModelComponentUtility catches and logs it so the remaining
 * components still stop.
 */
package de.syrazo.common.lifecycle.exception;

public class StopFailedException extends Exception {

  private static final long serialVersionUID = 1L;

  public StopFailedException(final String message) {
    super(message);
  }

  public StopFailedException(final String message, final Throwable cause) {
    super(message, cause);
  }

}
