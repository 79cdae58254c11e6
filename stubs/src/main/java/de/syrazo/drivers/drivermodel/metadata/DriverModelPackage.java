/*
 * Stand-in for the driver layer, which talks to the devices and cannot be had here: an in-memory
 * replacement with the members that the models call.
 */
package de.syrazo.drivers.drivermodel.metadata;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The driver model's metamodel, built in code: a DataPointSet with a list of identifiers.
 */
public final class DriverModelPackage {

  public static final class Literals {

    public static final EClass DATA_POINT_SET = EcoreFactory.eINSTANCE.createEClass();

    public static final EAttribute DATA_POINT_SET__DATA_POINT_IDENTIFIERS = EcoreFactory.eINSTANCE.createEAttribute();

    static {
      final EPackage ePackage = EcoreFactory.eINSTANCE.createEPackage();
      ePackage.setName("drivermodel");
      ePackage.setNsURI("http://www.syrazo.de/drivers/drivermodel");
      DATA_POINT_SET.setName("DataPointSet");
      DATA_POINT_SET__DATA_POINT_IDENTIFIERS.setName("dataPointIdentifiers");
      DATA_POINT_SET__DATA_POINT_IDENTIFIERS.setEType(EcorePackage.Literals.ESTRING);
      DATA_POINT_SET__DATA_POINT_IDENTIFIERS.setUpperBound(-1);
      DATA_POINT_SET.getEStructuralFeatures().add(DATA_POINT_SET__DATA_POINT_IDENTIFIERS);
      ePackage.getEClassifiers().add(DATA_POINT_SET);
    }

    private Literals() {
    }

  }

  private DriverModelPackage() {
  }

}
