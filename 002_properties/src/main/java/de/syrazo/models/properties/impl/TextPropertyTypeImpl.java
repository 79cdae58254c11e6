package de.syrazo.models.properties.impl;

import de.syrazo.models.properties.PropertiesFactory;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.Property;
import de.syrazo.models.properties.TextProperty;
import de.syrazo.models.properties.TextPropertyType;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * A {@link TextPropertyTypeImpl} overrides the {@link Property}{@code <String>}{@link #createProperty()} method to return a new {@link TextProperty}(see {@link PropertiesFactory#createTextProperty()}) instance.
 */
public class TextPropertyTypeImpl extends PropertyTypeImpl<String> implements TextPropertyType {

    /**
     * The cached value of the '{@link #getProperties() <em>Properties</em>}' reference list.
     *
     * @see #getProperties()
     */
    @Nonnull
    private final EList<TextProperty> properties;

    /**
     * The properties list is the opposite end of TextProperty's type reference (feature 11).
     * Adding a property here sets its type, and removing it clears its type.
     */
    protected TextPropertyTypeImpl() {
        super();

        // feature 12 is this type's properties list, feature 11 the type reference of a text property
        this.properties = new EObjectWithInverseResolvingEList<TextProperty>(TextProperty.class, this, 12, 11);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Property<String> createProperty() {
        TextProperty property = PropertiesFactory.eINSTANCE.createTextProperty();
        // Through the inverse reference, setType also adds the new property to this type's
        // properties list, so the returned property is already registered here.
        property.setType(this);
        return property;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 12:
                return getProperties();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 12:
                // basicAdd skips the inverse callback, because the property has already set its
                // type reference to this type.
                return ((InternalEList<InternalEObject>) (InternalEList<?>) getProperties()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 12:
                return ((InternalEList<?>) getProperties()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 12:
                return (properties != null) && !properties.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 12:
                // Replaces the whole list. Clearing first also clears the type reference of every
                // property that was removed, through the inverse.
                getProperties().clear();
                getProperties().addAll((Collection<? extends TextProperty>) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 12:
                getProperties().clear();
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * {@inheritDoc}
     */
    @Nonnull
    @Override
    public List<TextProperty> getProperties() {
        return properties;
    }

    @Override
    protected EClass eStaticClass() {
        return PropertiesPackage.Literals.TEXT_PROPERTY_TYPE;
    }

    /**
     * {@inheritDoc}<br/>
     * The {@link Property#typeUpdated()} is called for all {@link #properties} of this {@link TextPropertyType} instance after the given new name has been set.
     */
    @Override
    final void setNameHook(String newName) {

        // The loop holds the list's monitor. It only excludes changes made by code that
        // synchronizes on this same list.
        synchronized (this.getProperties()) {
            for (Property<?> property : this.getProperties()) {
                property.typeUpdated();
            }
        }
    }

    /**
     * {@inheritDoc}<br/>
     * The {@link Property#typeUpdated()} is called for all {@link #properties} of this {@link TextPropertyType} instance after the given new namespace URI has been set.
     */
    @Override
    final void setNamespaceURIHook(String newNamespaceURI) {
        // Same locking as setNameHook, so properties pick up a namespace URI change just as they
        // pick up a name change.
        synchronized (this.getProperties()) {
            for (Property<?> property : this.getProperties()) {
                property.typeUpdated();
            }
        }
    }
} //TextPropertyTypeImpl
