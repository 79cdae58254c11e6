package de.syrazo.models.properties.impl;

import de.syrazo.models.properties.PropertiesFactory;
import de.syrazo.models.properties.PropertiesPackage;

import java.io.IOException;
import java.net.URL;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * Loads the metamodel from {@code properties.ecore} beside this class and registers it under
 * {@link PropertiesPackage#eNS_URI}.
 */
public class PropertiesPackageImpl extends EPackageImpl implements PropertiesPackage {

  private static boolean isInited = false;

  private PropertiesPackageImpl() {
    super(eNS_URI, PropertiesFactory.eINSTANCE);
  }

  /**
   * Creates, loads and registers the package on the first call; later calls return the registered
   * package.
   */
  public static synchronized PropertiesPackage init() {
    if (isInited) {
      return (PropertiesPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
    }
    final PropertiesPackageImpl thePropertiesPackage = new PropertiesPackageImpl();
    isInited = true;
    thePropertiesPackage.loadPackage();
    thePropertiesPackage.fixEClassifiers();
    thePropertiesPackage.freeze();
    EPackage.Registry.INSTANCE.put(eNS_URI, thePropertiesPackage);
    return thePropertiesPackage;
  }

  private void loadPackage() {
    final URL url = getClass().getResource("properties.ecore");
    if (url == null) {
      throw new RuntimeException("Missing serialized package: properties.ecore");
    }
    final Resource resource = new EcoreResourceFactoryImpl().createResource(URI.createURI(url.toString()));
    try {
      resource.load(null);
    } catch (IOException exception) {
      throw new WrappedException(exception);
    }
    initializeFromLoadedEPackage(this, (EPackage) resource.getContents().get(0));
    createResource(eNS_URI);
  }

  /**
   * Each class without an instance class gets the interface of the same name in the model's
   * package.
   */
  @Override
  protected void fixInstanceClass(final EClassifier eClassifier) {
    if (eClassifier.getInstanceClassName() == null) {
      eClassifier.setInstanceClassName(PropertiesPackage.class.getPackage().getName() + "." + eClassifier.getName());
    }
  }

}
