/*
 * Re-resolves an element's graphical symbol after one of its properties changed. It walks from
 * property to element to profile to resolver and stops silently at any null; only when the utility
 * says the property takes part in resolving does it ask the resolver and store the result on the
 * element.
 */
package de.syrazo.models.properties.util;

import de.syrazo.models.properties.ElementWithProperties;
import de.syrazo.models.properties.GraphicalSymbolResolver;
import de.syrazo.models.properties.Property;
import de.syrazo.models.properties.PropertyProfile;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;

/**
 * Updates the graphical symbol of the property's element when the property takes part in resolving
 * it.
 */
public final class PropertyBasedGraphicalSymbolUpdate implements Runnable {

  @Nonnull
  private final Property<?> property;

  public PropertyBasedGraphicalSymbolUpdate(@Nonnull final Property<?> propertyToFollow) {
    // Validate.notNull throws with the given message for null and otherwise returns the argument.
    property = Validate.notNull(propertyToFollow, "'propertyToFollow' must not be null");
  }

  @Override
  public void run() {
    final ElementWithProperties element = property.getElement();
    // A property not attached to an element has nothing to update.
    if (element == null) {
      return;
    }
    final PropertyProfile profile = element.getProfile();
    if (profile == null) {
      return;
    }
    final GraphicalSymbolResolver resolver = profile.getGraphicalSymbol();
    if (resolver != null && GraphicalSymbolResolverUtility.isInvolvedInSymbolResolving(resolver, property)) {
      element.setGraphicalSymbol(resolver.resolveSymbol(element));
    }
  }

}
