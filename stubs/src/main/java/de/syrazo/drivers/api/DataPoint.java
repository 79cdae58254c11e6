/*
 * Stand-in for the driver layer, which talks to the devices and cannot be had here: an in-memory
 * replacement with the members that the models call.
 */
package de.syrazo.drivers.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A data point of a device held in memory. It behaves as a device that echoes: a written value
 * becomes its next reading.
 */
public final class DataPoint {

  private final DataPointIdentifier identifier;
  private final boolean readable;
  private final boolean writable;
  private final List<DataPointObserver> observers = new CopyOnWriteArrayList<>();
  private volatile DataPointValue currentValue = new DataPointValue(null, 0L);
  private volatile boolean disposed;

  public DataPoint(final String identifier, final boolean readable, final boolean writable) {
    this.identifier = new DataPointIdentifier(identifier);
    this.readable = readable;
    this.writable = writable;
  }

  public DataPointIdentifier getIdentifier() {
    return identifier;
  }

  public boolean isReadable() {
    return readable;
  }

  /**
   * @return the current value
   */
  public DataPointValue addObserver(final DataPointObserver observer) throws NotReadableException {
    if (!readable) {
      throw new NotReadableException("Data point '" + identifier + "' is not readable");
    }
    observers.add(observer);
    return currentValue;
  }

  public void removeObserver(final DataPointObserver observer) {
    observers.remove(observer);
  }

  public void write(final String value) throws NotWritableException, WriteFailedException {
    if (!writable) {
      throw new NotWritableException("Data point '" + identifier + "' is not writable");
    }
    if (disposed) {
      throw new WriteFailedException("Data point '" + identifier + "' is gone");
    }
    publish(value);
  }

  /**
   * Device side: a new reading, taken now.
   */
  public void publish(final String value) {
    currentValue = new DataPointValue(value, System.currentTimeMillis());
    for (DataPointObserver observer : observers) {
      observer.notify(currentValue);
    }
  }

  /**
   * Device side: the data point is gone.
   */
  public void dispose() {
    disposed = true;
    for (DataPointObserver observer : observers) {
      observer.dataPointDisposed();
    }
  }

}
