/*
 * Stand-in for the driver layer, which talks to the devices and cannot be had here: an in-memory
 * replacement with the members that the models call.
 */
package de.syrazo.drivers.drivermodel;

import de.syrazo.drivers.api.DataPoint;
import de.syrazo.drivers.api.SYRAZODriverException;
import de.syrazo.drivers.drivermodel.metadata.DriverModelPackage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * The data points a driver offers. Its identifier list sends an EMF notification whenever a data
 * point appears or disappears.
 */
public final class DataPointSet extends MinimalEObjectImpl.Container {

  private final EList<String> dataPointIdentifiers = new EDataTypeUniqueEList<>(String.class, this, 0);
  private final Map<String, DataPoint> dataPoints = new ConcurrentHashMap<>();

  @Override
  protected EClass eStaticClass() {
    return DriverModelPackage.Literals.DATA_POINT_SET;
  }

  public EList<String> getDataPointIdentifiers() {
    return dataPointIdentifiers;
  }

  /**
   * @return the data point, or null if the set has none with that identifier
   */
  public DataPoint getDataPoint(final String identifier) throws SYRAZODriverException {
    return dataPoints.get(identifier);
  }

  public synchronized void addDataPoint(final DataPoint dataPoint) {
    dataPoints.put(dataPoint.getIdentifier().value, dataPoint);
    dataPointIdentifiers.add(dataPoint.getIdentifier().value);
  }

  public synchronized void removeDataPoint(final String identifier) {
    dataPointIdentifiers.remove(identifier);
    final DataPoint dataPoint = dataPoints.remove(identifier);
    if (dataPoint != null) {
      dataPoint.dispose();
    }
  }

}
