/*
 * Stand-in for the driver layer, which talks to the devices and cannot be had here: an in-memory
 * replacement with the members that the models call.
 */
package de.syrazo.drivers.api;

public class NotReadableException extends SYRAZODriverException {

  private static final long serialVersionUID = 1L;

  public NotReadableException(final String message) {
    super(message);
  }

}
