/*
 * Stand-in for the driver layer, which talks to the devices and cannot be had here: an in-memory
 * replacement with the members that the models call.
 */
package de.syrazo.drivers.drivermodel;

import de.syrazo.models.common.ModelIdentifier;

/**
 * The driver's model as it is found in the program's model group.
 */
public final class SYRAZODriverModel {

  public static final ModelIdentifier IDENTIFIER = new ModelIdentifier("SYRAZODriverModel");

  private final DataPointSet dataPointSet;

  public SYRAZODriverModel(final DataPointSet set) {
    dataPointSet = set;
  }

  public DataPointSet getDataPointSet() {
    return dataPointSet;
  }

}
