/*
 * Describes a profile for building elements. It has its own mandatory and optional property types,
 * parent and child profiles, a primary property type and a symbol resolver. The getAll methods
 * return EList results for the types that include those inherited from parents.
 */
package de.syrazo.models.properties;

import java.util.List;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.util.EList;

/**
 * A profile names the property types of an element; it inherits the types of its parents.
 */
public interface PropertyProfile extends ProfileElement<ElementDictionary> {

  @Nonnull
  List<PropertyType<?>> getMandatoryPropertyTypes();

  @Nonnull
  List<PropertyType<?>> getOptionalPropertyTypes();

  @Nonnull
  List<PropertyProfile> getParents();

  @Nonnull
  List<PropertyProfile> getChildren();

  /**
   * The primary property is given as a property type, not as a property of an element.
   */
  PropertyType<?> getPrimaryProperty();

  void setPrimaryProperty(PropertyType<?> value);

  GraphicalSymbolResolver getGraphicalSymbol();

  void setGraphicalSymbol(GraphicalSymbolResolver value);

  EList<PropertyType<?>> getAllPropertyTypes();

  EList<PropertyType<?>> getAllMandatoryPropertyTypes();

  EList<PropertyType<?>> getAllOptionalPropertyTypes();

}
