/*
 * Pairs a contained condition with a symbol string. setCondition keeps the containment consistent:
 * it detaches the old condition, attaches the new one, records the field change through
 * basicSetCondition and dispatches the collected notifications together. When the contained
 * condition is detached from its own side, eInverseRemove on feature 0 clears the field without
 * calling back. The symbol is a plain attribute with its own SET notification.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.models.common.ConcurrentEObjectImpl;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.PropertyProfileCondition;
import de.syrazo.models.properties.SymbolCondition;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * A contained condition (feature 0) and the symbol (feature 1) that applies when it is fulfilled.
 */
public class SymbolConditionImpl 
  extends ConcurrentEObjectImpl
  implements SymbolCondition {
  /*---------------------------- FIELDS ------------------------------------*/
  /*---- References -----*/
  private PropertyProfileCondition condition;
  /*---- Attributes -----*/
  protected String symbol;
  /*--------------------------- CONSTRUCTORS -------------------------------*/
  protected SymbolConditionImpl() {
    super();
  }
  /*---------------------------- IMPLEMENTED METHODS -----------------------*/
  @Override
  public Object eGet(int featureID, 
                     boolean resolve, 
                     boolean coreType) {
    switch (featureID) {
      case 0:
        return getCondition();
      case 1:
        return getSymbol();
    }
    return super.eGet(featureID, resolve, coreType);
  }
  
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, 
                                          int featureID, 
                                          NotificationChain msgs) {
    switch (featureID) {
      case 0:
        // Reached when the condition leaves this container from its side; only the field is
        // cleared and the notification added to the chain, since the other side is already
        // handled.
        return basicSetCondition(null, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }
  
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case 0:
        return condition != null;
      case 1:
        return symbol != null;
    }
    return super.eIsSet(featureID);
  }
  
  @Override
  public void eSet(int featureID, 
                   Object newValue) {
    switch (featureID) {
      case 0:
        // Reflective sets go through setCondition so the containment link is updated, not just the
        // field.
        setCondition((PropertyProfileCondition) newValue);
        return;
      case 1:
        setSymbol((String) newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }
  
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case 0:
        setCondition(null);
        return;
      case 1:
        setSymbol(null);
        return;
    }
    super.eUnset(featureID);
  }
  
  @Override
  protected EClass eStaticClass() {
    return PropertiesPackage.Literals.SYMBOL_CONDITION;
  }
  /*---------------------------- GETSET METHODS ----------------------------*/
  public NotificationChain basicSetCondition(PropertyProfileCondition newCondition, NotificationChain msgs) {
    // Changes only the field and records the notification; the condition's link to its container
    // is left to the caller, as setCondition and eInverseRemove do.
    PropertyProfileCondition oldCondition = condition;
    condition = newCondition;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldCondition, newCondition);
      // The first notification starts the chain and later ones are appended, so the caller
      // dispatches everything at once.
      if (msgs == null)
        msgs = notification;
      else
        msgs.add(notification);
    }
    return msgs;
  }
  
  @Override
  public PropertyProfileCondition getCondition() {
    return condition;
  }
  
  @Override
  public String getSymbol() {
    return symbol;
  }
  
  /**
   * When newCondition is the current one, no containment work is done and, if anyone listens, only
   * a SET with equal old and new values is sent.
   */
  @Override
  public void setCondition(PropertyProfileCondition newCondition) {
    // The old condition is detached and the new one attached through the opposite feature id -1
    // (EOPPOSITE_FEATURE_BASE minus feature 0), and all notifications go out in one dispatch.
    if (newCondition != condition) {
      NotificationChain msgs = null;
      if (condition != null)
        msgs = ((InternalEObject)condition).eInverseRemove(this, -1, null, msgs);
      if (newCondition != null)
        msgs = ((InternalEObject)newCondition).eInverseAdd(this, -1, null, msgs);
      msgs = basicSetCondition(newCondition, msgs);
      // msgs stays null when no step produced a notification, so nothing is dispatched.
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 0, newCondition, newCondition));
  }
  
  @Override
  public void setSymbol(String newSymbol) {
    // The symbol is a plain string with no inverse, so only the field and one notification change.
    String oldSymbol = symbol;
    symbol = newSymbol;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, 1, oldSymbol, symbol));
  }
} //SymbolConditionImpl
