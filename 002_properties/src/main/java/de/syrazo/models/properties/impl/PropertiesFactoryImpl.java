/*
 * Creates the objects of the properties model for EMF. init reuses the factory already registered
 * for the package's namespace URI and makes a new one only when none is registered. create maps an
 * EClass to a new instance by its name, and each typed create method instantiates one
 * implementation class. Generic EMF code that holds only an EClass and callers that know the type
 * therefore get the same kinds of object.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.properties.DynamicSymbolResolver;
import de.syrazo.models.properties.ElementDictionary;
import de.syrazo.models.properties.ElementWithProperties;
import de.syrazo.models.properties.PropertiesFactory;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.PropertyProfile;
import de.syrazo.models.properties.PropertyProfileModel;
import de.syrazo.models.properties.PropertyTypeDictionary;
import de.syrazo.models.properties.PropertyValueCondition;
import de.syrazo.models.properties.SymbolCondition;
import de.syrazo.models.properties.TextProperty;
import de.syrazo.models.properties.TextPropertyType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class PropertiesFactoryImpl extends EFactoryImpl implements PropertiesFactory {

  public static PropertiesFactory init() {
    // A factory registered under the namespace URI wins over a new instance, so all callers share
    // it once it is registered; the cast assumes the registered object implements
    // PropertiesFactory.
    final PropertiesFactory thePropertiesFactory = (PropertiesFactory) EPackage.Registry.INSTANCE.getEFactory(PropertiesPackage.eNS_URI);
    if (thePropertiesFactory != null) {
      return thePropertiesFactory;
    }
    return new PropertiesFactoryImpl();
  }

  @Override
  public EObject create(final EClass eClass) {
    // Dispatch compares only the class name, so any EClass named, say, "TextProperty" yields a
    // TextPropertyImpl; a name not listed here, such as that of the abstract PropertyType, reaches
    // the default and throws IllegalArgumentException.
    switch (eClass.getName()) {
      case "TextPropertyType":
        return createTextPropertyType();
      case "TextProperty":
        return createTextProperty();
      case "PropertyProfile":
        return createPropertyProfile();
      case "PropertyProfileModel":
        return createPropertyProfileModel();
      case "ElementDictionary":
        return createElementDictionary();
      case "PropertyTypeDictionary":
        return createPropertyTypeDictionary();
      case "EStringToEStringMap":
        // The string-to-string map entry has no typed create method, so its implementation is
        // built directly here.
        return new EStringToEStringMapImpl();
      case "ElementWithProperties":
        return createElementWithProperties();
      case "DynamicSymbolResolver":
        return createDynamicSymbolResolver();
      case "SymbolCondition":
        return createSymbolCondition();
      case "PropertyValueCondition":
        return createPropertyValueCondition();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }
  }

  @Override
  public TextPropertyType createTextPropertyType() {
    return new TextPropertyTypeImpl();
  }

  @Override
  public TextProperty createTextProperty() {
    return new TextPropertyImpl();
  }

  @Override
  public PropertyProfile createPropertyProfile() {
    return new PropertyProfileImpl();
  }

  @Override
  public PropertyProfileModel createPropertyProfileModel() {
    return new PropertyProfileModelImpl();
  }

  @Override
  public ElementDictionary createElementDictionary() {
    return new ElementDictionaryImpl();
  }

  @Override
  public PropertyTypeDictionary createPropertyTypeDictionary() {
    return new PropertyTypeDictionaryImpl();
  }

  @Override
  public ElementWithProperties createElementWithProperties() {
    return new ElementWithPropertiesImpl();
  }

  @Override
  public DynamicSymbolResolver createDynamicSymbolResolver() {
    return new DynamicSymbolResolverImpl();
  }

  @Override
  public SymbolCondition createSymbolCondition() {
    return new SymbolConditionImpl();
  }

  @Override
  public <T> PropertyValueCondition<T> createPropertyValueCondition() {
    // The type argument is erased, so the returned condition accepts whatever value type the
    // caller names; nothing checks it at runtime.
    return new PropertyValueConditionImpl<T>();
  }

}
