package de.syrazo.models.properties;

import de.syrazo.models.common.serialization.EObjectWithSerializer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Chooses the graphical symbol of an element.
 */
public interface GraphicalSymbolResolver extends EObjectWithSerializer {

  @Nullable
  String resolveSymbol(@Nonnull ElementWithProperties element);

}
