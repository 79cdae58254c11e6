package de.syrazo.models.properties;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Resolves the symbol of the first symbol condition that is fulfilled.
 */
public interface DynamicSymbolResolver extends GraphicalSymbolResolver {

  @Nonnull
  List<SymbolCondition> getSymbolConditions();

}
