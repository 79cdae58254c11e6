/*
 * Implements the dynamic symbol resolver as an EMF object whose only own feature, id 0, is the
 * contained list of symbol conditions. The reflective eGet, eSet, eIsSet, eUnset and
 * eInverseRemove map id 0 onto that list and pass every other id to ConcurrentEObjectImpl.
 * resolveSymbol walks the list in order and stops at the first condition the element fulfils.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.common.ConcurrentEObjectImpl;
import de.syrazo.models.properties.DynamicSymbolResolver;
import de.syrazo.models.properties.ElementWithProperties;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.SymbolCondition;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Resolves the symbol of the first contained symbol condition (feature 0) that is fulfilled.
 */
public class DynamicSymbolResolverImpl 
  extends ConcurrentEObjectImpl
  implements DynamicSymbolResolver {
  /*---------------------------- FIELDS ------------------------------------*/
  @Nonnull
  private final EList<SymbolCondition> symbolConditions;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected DynamicSymbolResolverImpl() {
    super();
    // symbol conditions in the order they are checked
    symbolConditions = new EObjectContainmentEList<SymbolCondition>(SymbolCondition.class, this, 0);
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    switch (featureID) {
      case 0:
        return getSymbolConditions();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, 
                                          int featureID, 
                                          NotificationChain msgs) {
    switch (featureID) {
      case 0:
        // Called when a contained condition leaves from the other side. basicRemove drops it from
        // the list without calling back into the condition.
        return ((InternalEList<?>) getSymbolConditions()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 0:
        // The feature counts as set only when at least one condition exists, so an empty list is
        // treated like the default.
        return symbolConditions != null && !symbolConditions.isEmpty();
    }
    return super.eIsSet(featureID);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    switch (featureID) {
      case 0:
        // Replacement clears first, so the order of the new collection becomes the order in which
        // resolveSymbol checks the conditions.
        getSymbolConditions().clear();
        getSymbolConditions().addAll((Collection<? extends SymbolCondition>) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 0:
        getSymbolConditions().clear();
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  public String resolveSymbol(@Nonnull ElementWithProperties element) {
    for (SymbolCondition symbolCondition : getSymbolConditions()) {
      // An entry without a condition object is skipped rather than counted as fulfilled. Example:
      // for entries [no condition, A fulfilled, B fulfilled], A's symbol is returned and B is
      // never evaluated.
      if (symbolCondition.getCondition() != null && symbolCondition.getCondition().isFulfilled(element)) {
        return symbolCondition.getSymbol();
      }
    }
    // Null when the list is empty or no condition holds.
    return null;
  }
  
  @Override
  protected EClass eStaticClass() {
    return PropertiesPackage.Literals.DYNAMIC_SYMBOL_RESOLVER;
  }
  /*---------------------------- GETSET METHODS ----------------------------*/
  @Nonnull
  @Override
  public List<SymbolCondition> getSymbolConditions() {
    return symbolConditions;
  }
} //DynamicSymbolResolverImpl
