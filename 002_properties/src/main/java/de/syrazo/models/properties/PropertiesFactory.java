/*
 * Declares one creation method per concrete model class, including a generic one for property
 * value conditions. Callers reach the shared factory through eINSTANCE, which the implementation's
 * init() supplies.
 */
package de.syrazo.models.properties;

import de.syrazo.models.properties.impl.PropertiesFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the properties model.
 */
public interface PropertiesFactory extends EFactory {

  /**
   * Set once, when this interface is initialised, from PropertiesFactoryImpl.init().
   */
  PropertiesFactory eINSTANCE = PropertiesFactoryImpl.init();

  TextPropertyType createTextPropertyType();

  TextProperty createTextProperty();

  PropertyProfile createPropertyProfile();

  PropertyProfileModel createPropertyProfileModel();

  ElementDictionary createElementDictionary();

  PropertyTypeDictionary createPropertyTypeDictionary();

  ElementWithProperties createElementWithProperties();

  DynamicSymbolResolver createDynamicSymbolResolver();

  SymbolCondition createSymbolCondition();

  <T> PropertyValueCondition<T> createPropertyValueCondition();

}
