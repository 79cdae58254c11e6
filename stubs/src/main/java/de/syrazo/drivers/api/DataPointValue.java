/*
 * Stand-in for the driver layer, which talks to the devices and cannot be had here: an in-memory
 * replacement with the members that the models call.
 */
package de.syrazo.drivers.api;

/**
 * A reading of a data point and the time it was taken.
 */
public final class DataPointValue {

  private final String value;
  private final long timestamp;

  public DataPointValue(final String reading, final long readingTimestamp) {
    value = reading;
    timestamp = readingTimestamp;
  }

  public String asString() {
    return value;
  }

  public long getTimestamp() {
    return timestamp;
  }

}
