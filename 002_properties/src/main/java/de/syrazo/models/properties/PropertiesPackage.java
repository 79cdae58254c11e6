/*
 * Exposes the properties metamodel as an EPackage. The namespace URI identifies it and eINSTANCE
 * holds the loaded package. Literals looks up classes and features by name in that instance. Each
 * Literals constant is read from eINSTANCE when Literals is first used, so the package must be
 * initialised before any constant is reached.
 */
package de.syrazo.models.properties;

import de.syrazo.models.properties.impl.PropertiesPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The metamodel of property profiles and properties, loaded from {@code properties.ecore}.
 */
public interface PropertiesPackage extends EPackage {

  String eNS_URI = "http://www.syrazo.de/models/properties";

  PropertiesPackage eINSTANCE = PropertiesPackageImpl.init();

  /**
   * The classes and the features of the metamodel that the code names.
   */
  interface Literals {

    EClass PROFILE_ELEMENT = eClass("ProfileElement");

    EClass PROPERTY_TYPE = eClass("PropertyType");

    EClass TEXT_PROPERTY_TYPE = eClass("TextPropertyType");

    EClass PROPERTY_PROFILE = eClass("PropertyProfile");

    /**
     * The cast assumes that PropertyProfile has a feature named parents and that it is a
     * reference. getEStructuralFeature returns null for an unknown name, and this constant would
     * then be null.
     */
    EReference PROPERTY_PROFILE__PARENTS = (EReference) PROPERTY_PROFILE.getEStructuralFeature("parents");

    EClass PROPERTY_PROFILE_MODEL = eClass("PropertyProfileModel");

    EClass ELEMENT_DICTIONARY = eClass("ElementDictionary");

    EAttribute ELEMENT_DICTIONARY__FRIENDLY_NAME = (EAttribute) ELEMENT_DICTIONARY.getEStructuralFeature("friendlyName");

    EClass PROPERTY_TYPE_DICTIONARY = eClass("PropertyTypeDictionary");

    EAttribute PROPERTY_TYPE_DICTIONARY__NULL_VALUE_FRIENDLY_NAME = (EAttribute) PROPERTY_TYPE_DICTIONARY.getEStructuralFeature("nullValueFriendlyName");

    EClass ESTRING_TO_ESTRING_MAP = eClass("EStringToEStringMap");

    EClass PROPERTY = eClass("Property");

    EAttribute PROPERTY__ACTOR_DATA_POINT_ID = (EAttribute) PROPERTY.getEStructuralFeature("actorDataPointID");

    EClass TEXT_PROPERTY = eClass("TextProperty");

    EClass ELEMENT_WITH_PROPERTIES = eClass("ElementWithProperties");

    EClass DYNAMIC_SYMBOL_RESOLVER = eClass("DynamicSymbolResolver");

    EClass SYMBOL_CONDITION = eClass("SymbolCondition");

    EClass PROPERTY_VALUE_CONDITION = eClass("PropertyValueCondition");

    /**
     * Looks the classifier up by name in the loaded package. The cast holds only for names of
     * classes, not of data types, and an unknown name gives null.
     */
    private static EClass eClass(final String name) {
      return (EClass) eINSTANCE.getEClassifier(name);
    }

  }

}
