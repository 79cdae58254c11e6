/*
 * Keeps a string-valued property linked to its TextPropertyType through a two-way EMF reference,
 * plus an optional regExp attribute. Feature 11 is the type reference here, and feature 12 is the
 * properties list on the type side. setType first unlinks the property from the old type and links
 * it to the new one through inverse calls. It then stores the reference through basicSetType,
 * which queues a notification and calls typeUpdated. The reflective eGet, eSet, eIsSet and eUnset
 * methods route IDs 11 and 12 to these accessors and pass other IDs to PropertyImpl.
 * typeUpdatedHook copies the type's name and namespace URI into this property.
 */
package de.syrazo.models.properties.impl;

import de.syrazo.drivers.api.DataPointValue;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.PropertyType;
import de.syrazo.models.properties.TextProperty;
import de.syrazo.models.properties.TextPropertyType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * A {@link TextProperty} holding a {@link String} value, optionally constrained by a regular expression.
 */
public class TextPropertyImpl extends PropertyImpl<String> implements TextProperty {

    /**
     * The default value of the '{@link #getRegExp() <em>Reg Exp</em>}' attribute.
     *
     * @see #getRegExp()
     */
    protected static final String REG_EXP_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getType() <em>Type</em>}' reference.
     *
     * @see #getType()
     */
    private TextPropertyType type;

    /**
     * The regular expression '{@link #getRegExp() <em>Reg Exp</em>}' attribute.
     *
     * @see #getRegExp()
     */
    protected String regExp = REG_EXP_EDEFAULT;

    protected TextPropertyImpl() {
        super();
    }

    public TextPropertyType basicGetType() {
        return type;
    }

    /**
     * Stores only this side of the reference; callers must handle the type's properties list. The
     * notification becomes the chain when msgs is null, or is appended to it otherwise, so the
     * caller can dispatch everything at once.
     */
    public NotificationChain basicSetType(TextPropertyType newType, NotificationChain msgs) {
        TextPropertyType oldType = type;
        type = newType;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 11, oldType, newType);
            if (msgs == null) {
                msgs = notification;
            } else {
                msgs.add(notification);
            }
        }

        // Runs on every change, including a change to null, so the name and namespace derived from
        // the type keep up with it.
        typeUpdated();

        return msgs;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        // feature 11 is the type reference, feature 12 the regExp attribute
        switch (featureID) {
            case 11:
                // With resolve false, the stored reference is returned as is, even if it is still
                // an unresolved proxy.
                if (resolve) {
                    return getType();
                }
                return basicGetType();
            case 12:
                return getRegExp();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 11:
                // This property leaves the old type's properties list before basicSetType points
                // it at the new type.
                if (type != null) {
                    msgs = ((InternalEObject) type).eInverseRemove(this, 12, TextPropertyType.class, msgs);
                }
                return basicSetType((TextPropertyType) otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 11:
                // Clears only this side, because the type's list that triggered this call has
                // already dropped the property.
                return basicSetType(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 11:
                return type != null;
            case 12:
                // Because the default is null, this reports set whenever regExp is non-null,
                // including an empty string.
                return REG_EXP_EDEFAULT == null ? regExp != null : !REG_EXP_EDEFAULT.equals(regExp);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 11:
                setType((TextPropertyType) newValue);
                return;
            case 12:
                setRegExp((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 11:
                setType((TextPropertyType) null);
                return;
            case 12:
                setRegExp(REG_EXP_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public String getRegExp() {
        return regExp;
    }

    @Override
    public TextPropertyType getType() {
        // The resolved object replaces the proxy in the field. A RESOLVE notification fires only
        // when resolution yields a different object.
        if ((type != null) && ((EObject) type).eIsProxy()) {
            InternalEObject oldType = (InternalEObject) type;
            type = (TextPropertyType) eResolveProxy(oldType);
            if ((type != oldType) && eNotificationRequired()) {
                eNotify(new ENotificationImpl(this, Notification.RESOLVE, 11, oldType, type));
            }
        }
        return type;
    }

    @Override
    public void setRegExp(String newRegExp) {
        String oldRegExp = regExp;
        regExp = newRegExp;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 12, oldRegExp, regExp));
        }
    }

    @Override
    public void setType(TextPropertyType newType) {
        // The comparison is by identity. Passing the current instance only sends a SET
        // notification whose old and new values are equal.
        if (newType != type) {
            NotificationChain msgs = null;
            // The order is: inverse remove on the old type, inverse add on the new type, then the
            // local set. All three notifications are collected in one chain and dispatched
            // together.
            if (type != null) {
                msgs = ((InternalEObject) type).eInverseRemove(this, 12, TextPropertyType.class, msgs);
            }
            if (newType != null) {
                msgs = ((InternalEObject) newType).eInverseAdd(this, 12, TextPropertyType.class, msgs);
            }
            msgs = basicSetType(newType, msgs);
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 11, newType, newType));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValue(String newValue) {
        super.setValue(newValue);
    }

    @Override
    public String toString() {
        // Proxies skip the regExp suffix. Otherwise an unset regExp prints as " (regExp: null)"
        // after the superclass text.
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (regExp: ");
        result.append(regExp);
        result.append(')');
        return result.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized void typeUpdatedHook() {
        // getType resolves a proxy first. With no type, both the name and the namespace URI are
        // reset to null.
        PropertyType<?> typeReference = this.getType();

        if (typeReference == null) {
            this.setName(null);
            this.setNamespaceURI(null);
        } else {
            this.setName(typeReference.getName());
            this.setNamespaceURI(typeReference.getNamespaceURI());
        }
    }

    @Override
    protected EClass eStaticClass() {
        return PropertiesPackage.Literals.TEXT_PROPERTY;
    }

    /**
     * {@inheritDoc}<br/>
     * This method stores the string representation of the given data point value as the new value of this property.
     */
    @Override
    final void valueUpdatedHook(DataPointValue newValue) {
        // The data point is converted with asString, and its own timestamp is stored together with
        // the text.
        storeNewValue(newValue.asString(), newValue.getTimestamp());
    }
} //TextPropertyImpl
