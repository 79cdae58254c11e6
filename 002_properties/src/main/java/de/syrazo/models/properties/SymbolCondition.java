/*
 * Pairs a condition with the symbol that applies when it holds; DynamicSymbolResolverImpl checks
 * these in list order.
 */
package de.syrazo.models.properties;

import de.syrazo.models.common.serialization.EObjectWithSerializer;

public interface SymbolCondition extends EObjectWithSerializer {

  PropertyProfileCondition getCondition();

  void setCondition(PropertyProfileCondition value);

  String getSymbol();

  void setSymbol(String value);

}
