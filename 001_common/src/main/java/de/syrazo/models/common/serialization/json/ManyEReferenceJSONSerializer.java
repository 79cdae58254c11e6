/*
 * Serializes a many-valued non-containment reference as an array of the referenced objects' hash
 * codes rather than their content.
 */
package de.syrazo.models.common.serialization.json;

import static de.syrazo.models.common.serialization.json.JSONSyntax.valueToString;

import de.syrazo.utilities.cachingparts.GroupPart;
import de.syrazo.utilities.cachingparts.VariableCachingPart;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.eclipse.emf.ecore.EStructuralFeature;

@NotThreadSafe
final class ManyEReferenceJSONSerializer extends ManyEStructuralFeatureJSONSerializer<VariableCachingPart> {

	ManyEReferenceJSONSerializer(@Nonnull final GroupPart part, @Nonnull final EStructuralFeature feature) {
		super(part, feature, ArraySerializer.getVariableCachingPartArrayFactory());
	}

	@Override
	void serializeNewValue(@Nonnull final Object value, @Nonnull final VariableCachingPart valuePart) {
		// The hash code is turned into a string before valueToString, so an object with hash 42 is
		// written from the text "42". That matches the hash-code property each serialized object
		// writes about itself.
		valuePart.setValue(valueToString(String.valueOf(value.hashCode())));
	}
}
