/*
 * Shared base for scalar feature serializers. The constructor adds one property with a single
 * variable part that starts as null. Each value change then overwrites that part with the
 * subclass's rendering, or with null when the value is cleared.
 */
package de.syrazo.models.common.serialization.json;

import static de.syrazo.models.common.serialization.json.JSONSyntax.addProperty;
import static org.apache.commons.lang3.Validate.notNull;

import de.syrazo.models.common.notify.SingleFeatureAdapter;
import de.syrazo.utilities.cachingparts.GroupPart;
import de.syrazo.utilities.cachingparts.VariableCachingPart;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

import org.eclipse.emf.ecore.EStructuralFeature;

@NotThreadSafe
abstract class SingleEStructuralFeatureJSONSerializer implements SingleFeatureAdapter {

	/**
	 * The only part this serializer writes; every change rewrites its text in place, so the
	 * property's position never changes.
	 */
	@Nonnull
	private final VariableCachingPart valuePart;

	SingleEStructuralFeatureJSONSerializer(@Nonnull final GroupPart part, @Nonnull final EStructuralFeature feature) {
		notNull(part, "'part' must not be null");
		notNull(feature, "'feature' must not be null");

		// Starts as the literal null, so an unset feature still produces a valid property.
		this.valuePart = addProperty(part, feature, "null");
	}

	@Override
	public final void newValueSet(@Nullable final Object oldValue, @Nonnull final Object newValue) {
		// Subclasses decide only the text; the write itself always goes through this part.
		this.valuePart.setValue(this.getSerializedForm(newValue));
	}

	@Override
	public final void nullValueSet(@Nonnull final Object oldValue) {
		// A cleared feature is written as the JSON literal null, with no subclass involvement.
		this.valuePart.setValue("null");
	}

	@Nonnull
	abstract String getSerializedForm(@Nonnull final Object newValue);
}
