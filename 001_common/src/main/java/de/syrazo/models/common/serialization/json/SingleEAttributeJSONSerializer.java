/*
 * Serializes a single-valued attribute by writing the value converted by valueToString into its
 * property.
 */
package de.syrazo.models.common.serialization.json;

import static de.syrazo.models.common.serialization.json.JSONSyntax.valueToString;

import de.syrazo.utilities.cachingparts.GroupPart;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.eclipse.emf.ecore.EAttribute;

@NotThreadSafe
final class SingleEAttributeJSONSerializer extends SingleEStructuralFeatureJSONSerializer {

	SingleEAttributeJSONSerializer(final @Nonnull GroupPart part, final @Nonnull EAttribute eAttribute) {
		super(part, eAttribute);
	}

	@Override
	@Nonnull
	String getSerializedForm(@Nonnull final Object newValue) {
		return valueToString(newValue);
	}
}
