/*
 * Stand-in for the driver layer, which talks to the devices and cannot be had here: an in-memory
 * replacement with the members that the models call.
 */
package de.syrazo.drivers.api;

public interface DataPointObserver {

  void notify(DataPointValue value);

  void dataPointDisposed();

}
