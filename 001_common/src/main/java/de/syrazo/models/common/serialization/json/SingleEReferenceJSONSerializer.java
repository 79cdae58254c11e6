/*
 * Serializes a single-valued non-containment reference by writing the referenced object's hash
 * code.
 */
package de.syrazo.models.common.serialization.json;

import static de.syrazo.models.common.serialization.json.JSONSyntax.valueToString;

import de.syrazo.utilities.cachingparts.GroupPart;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.eclipse.emf.ecore.EStructuralFeature;

@NotThreadSafe
final class SingleEReferenceJSONSerializer extends SingleEStructuralFeatureJSONSerializer {

	SingleEReferenceJSONSerializer(final @Nonnull GroupPart part, final @Nonnull EStructuralFeature feature) {
		super(part, feature);
	}

	@Override
	@Nonnull
	String getSerializedForm(@Nonnull final Object newValue) {
		// Example: a referenced object with hash code 7 is written as valueToString("7"), matching
		// that object's own hash-code property.
		return valueToString(String.valueOf(newValue.hashCode()));
	}
}
