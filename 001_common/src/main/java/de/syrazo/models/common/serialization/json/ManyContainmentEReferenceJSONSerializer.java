/*
 * Serializes a many-valued containment reference as an array whose elements are full nested JSON
 * objects. Each element gets its own group part, and that part is filled by the child serializer
 * factory.
 */
package de.syrazo.models.common.serialization.json;

import static org.apache.commons.lang3.Validate.notNull;

import de.syrazo.models.common.serialization.EObjectSerializerFactory;
import de.syrazo.models.common.serialization.EObjectWithSerializer;
import de.syrazo.utilities.cachingparts.GroupPart;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.eclipse.emf.ecore.EStructuralFeature;

@NotThreadSafe
final class ManyContainmentEReferenceJSONSerializer extends ManyEStructuralFeatureJSONSerializer<GroupPart> {

	@Nonnull
	private final EObjectSerializerFactory<GroupPart> serializerFactory;

	ManyContainmentEReferenceJSONSerializer(@Nonnull final GroupPart part, @Nonnull final EStructuralFeature feature, @Nonnull final EObjectSerializerFactory<GroupPart> valueSerializerFactory) {
		// The group-part array factory gives every element a group part that a nested object can
		// be built into.
		super(part, feature, ArraySerializer.getGroupPartArrayFactory());

		this.serializerFactory = notNull(valueSerializerFactory, "'valueSerializerFactory' must not be null");
	}

	@Override
	void serializeNewValue(@Nonnull final Object value, @Nonnull final GroupPart valuePart) {
		// Only values that can carry a serializer can be nested. Any other value stops with an
		// IllegalStateException, and its group part is left empty.
		if (value instanceof EObjectWithSerializer) {
			this.serializerFactory.populate((EObjectWithSerializer) value, valuePart);
		} else {
			throw new IllegalStateException(String.format("Received serialize request for value '%s' that is not %s", value, EObjectWithSerializer.class.getName()));
		}
	}
}
