/*
 * Stand-in for the driver layer, which talks to the devices and cannot be had here: an in-memory
 * replacement with the members that the models call.
 */
package de.syrazo.drivers.api;

public final class DataPointIdentifier {

  public final String value;

  public DataPointIdentifier(final String identifier) {
    value = identifier;
  }

  @Override
  public String toString() {
    return value;
  }

}
