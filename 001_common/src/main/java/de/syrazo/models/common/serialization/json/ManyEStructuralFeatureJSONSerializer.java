/*
 * Shared base for array-shaped feature serializers. The constructor adds a property for the
 * feature and an array serializer for its value. Model notifications then arrive as added, moved
 * and removed calls. Each call finds the element's caching part by index, in a list kept parallel
 * to the array, and tells the array serializer to change that element. Subclasses only fill a new
 * element's part.
 */
package de.syrazo.models.common.serialization.json;

import static de.syrazo.models.common.serialization.json.JSONSyntax.addProperty;
import static org.apache.commons.lang3.Validate.notNull;

import de.syrazo.models.common.notify.ManyFeatureAdapter;
import de.syrazo.utilities.cachingparts.CachingPart;
import de.syrazo.utilities.cachingparts.GroupPart;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.eclipse.emf.ecore.EStructuralFeature;

@NotThreadSafe
abstract class ManyEStructuralFeatureJSONSerializer<C extends CachingPart> implements ManyFeatureAdapter {

	@Nonnull
	private final ArraySerializer<C> arraySerializer;

	/**
	 * Holds one part per array element, in the same order as the serialized array, so a
	 * notification's index picks the element's part directly.
	 */
	@Nonnull
	private final List<C> valueParts = new LinkedList<C>();

	ManyEStructuralFeatureJSONSerializer(@Nonnull final GroupPart part, @Nonnull final EStructuralFeature feature, @Nonnull final ArraySerializer.ArraySerializerFactory<C> arraySerializerFactory) {
		notNull(part, "'part' must not be null");
		notNull(feature, "'feature' must not be null");
		notNull(arraySerializerFactory, "'arraySerializerFactory' must not be null");

		// addProperty creates this feature's property within the given part, and the array is
		// built in the place it returns.
		this.arraySerializer = arraySerializerFactory.create(addProperty(part, feature));
	}

	@Override
	public final void added(@Nonnull final Object element, @Nonnegative final int index) {
		// The array element is created first, so serializeNewValue writes into a part that is
		// already positioned in the array.
		final C valuePart = this.arraySerializer.createNewElement(index);
		this.valueParts.add(index, valuePart);
		this.serializeNewValue(element, valuePart);
	}

	@Override
	public final void moved(@Nonnull final Object element, @Nonnegative final int oldIndex, @Nonnegative final int newIndex) {
		// Indexes follow the model list; an index outside the list makes LinkedList.get throw
		// before the null check is reached.
		final C valuePart = this.valueParts.get(oldIndex);
		if (valuePart == null) {
			throw new IllegalStateException(String.format("No part exists for value '%s'", element));
		}
		// keep the part list in the same order as the serialized array
		this.valueParts.remove(oldIndex);
		this.valueParts.add(newIndex, valuePart);
		this.arraySerializer.moveElement(valuePart, oldIndex, newIndex);
	}

	@Override
	public void removed(@Nonnull final Object element, final int index) {
		// The part is removed from the list first and then from the array, using the removed part
		// itself rather than the index.
		final C valuePart = this.valueParts.remove(index);
		if (valuePart == null) {
			throw new IllegalStateException(String.format("No part exists for value '%s'", element));
		}
		this.arraySerializer.removeElement(valuePart);
	}

	abstract void serializeNewValue(@Nonnull Object value, @Nonnull C valuePart);
}
