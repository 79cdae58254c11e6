/*
 * Serializes a single-valued containment reference as a property whose value is either the literal
 * null or a nested JSON object. A nested object is built into a fresh group part by the child
 * serializer factory. The part currently standing for the value is tracked, so each change can
 * remove it and put a replacement in its place.
 */
package de.syrazo.models.common.serialization.json;

import static de.syrazo.models.common.serialization.json.JSONSyntax.addProperty;
import static org.apache.commons.lang3.Validate.notNull;

import de.syrazo.models.common.notify.SingleFeatureAdapter;
import de.syrazo.models.common.serialization.EObjectSerializerFactory;
import de.syrazo.models.common.serialization.EObjectWithSerializer;
import de.syrazo.utilities.cachingparts.CachingPart;
import de.syrazo.utilities.cachingparts.GroupPart;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

import org.eclipse.emf.ecore.EStructuralFeature;

@NotThreadSafe
final class SingleContainmentEReferenceJSONSerializer implements SingleFeatureAdapter {

	@Nonnull
	private final EObjectSerializerFactory<GroupPart> serializerFactory;

	/**
	 * Either the constant "null" part or the group part of the contained object; it is always the
	 * only part inside valueGroupPart.
	 */
	@Nonnull
	private CachingPart currentValuePart;

	@Nonnull
	private final GroupPart valueGroupPart;

	SingleContainmentEReferenceJSONSerializer(@Nonnull final GroupPart part, @Nonnull final EStructuralFeature feature, @Nonnull final EObjectSerializerFactory<GroupPart> valueSerializerFactory) {
		notNull(part, "'part' must not be null");
		notNull(feature, "'feature' must not be null");
		this.serializerFactory = notNull(valueSerializerFactory, "'valueSerializerFactory' must not be null");

		this.valueGroupPart = addProperty(part, feature);
		// Until a value is set, the property reads null.
		this.currentValuePart = this.valueGroupPart.addConstantValuePartAtEnd("null");
	}

	@Override
	public void newValueSet(@Nullable final Object oldValue, @Nonnull final Object newValue) {
		if (newValue instanceof EObjectWithSerializer) {
			// The old part is removed before the new group is created, so the property never holds
			// two values at once.
			this.valueGroupPart.remove(this.currentValuePart);
			final GroupPart newValuePart = this.valueGroupPart.createGroupPartAtEnd();
			// The field is updated before populate runs, so the new part is tracked even if
			// populating the nested object throws.
			this.currentValuePart = newValuePart;
			this.serializerFactory.populate((EObjectWithSerializer) newValue, newValuePart);
		} else {
			// A value without a serializer cannot be nested; the previous value part is kept
			// unchanged.
			throw new IllegalStateException(String.format("Received serialize request for value '%s' that is not %s", newValue, EObjectWithSerializer.class.getName()));
		}
	}

	@Override
	public void nullValueSet(@Nonnull final Object oldValue) {
		// Swaps the nested object back to the literal null, in the same remove-then-append order
		// used by newValueSet.
		this.valueGroupPart.remove(this.currentValuePart);
		this.currentValuePart = this.valueGroupPart.addConstantValuePartAtEnd("null");
	}
}
