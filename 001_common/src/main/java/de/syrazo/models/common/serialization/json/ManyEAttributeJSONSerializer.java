/*
 * Serializes a many-valued attribute as an array in which each element is the attribute value
 * converted by valueToString.
 */
package de.syrazo.models.common.serialization.json;

import static de.syrazo.models.common.serialization.json.JSONSyntax.valueToString;

import de.syrazo.utilities.cachingparts.GroupPart;
import de.syrazo.utilities.cachingparts.VariableCachingPart;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.eclipse.emf.ecore.EStructuralFeature;

@NotThreadSafe
final class ManyEAttributeJSONSerializer extends ManyEStructuralFeatureJSONSerializer<VariableCachingPart> {

	ManyEAttributeJSONSerializer(@Nonnull final GroupPart part, @Nonnull final EStructuralFeature feature) {
		super(part, feature, ArraySerializer.getVariableCachingPartArrayFactory());
	}

	@Override
	void serializeNewValue(@Nonnull final Object value, @Nonnull final VariableCachingPart valuePart) {
		// Each element has its own variable part, so changing one value rewrites only that
		// element's text.
		valuePart.setValue(valueToString(value));
	}
}
