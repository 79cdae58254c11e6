/*
 * Serializes a map-valued containment feature, where each element is a Map.Entry written as a key,
 * a separator and a value inside its own group part.
 */
package de.syrazo.models.common.serialization.json;

import static de.syrazo.models.common.serialization.json.JSONSyntax.STRING_KEY_VALUE_SEPARATOR;
import static de.syrazo.models.common.serialization.json.JSONSyntax.valueToString;

import de.syrazo.utilities.cachingparts.GroupPart;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.eclipse.emf.ecore.EStructuralFeature;

@NotThreadSafe
final class MapContainmentEReferenceJSONSerializer extends ManyEStructuralFeatureJSONSerializer<GroupPart> {

	MapContainmentEReferenceJSONSerializer(@Nonnull final GroupPart part, @Nonnull final EStructuralFeature feature) {
		// Uses the map factory, so elements go into a map structure built by ArraySerializer
		// rather than a plain array.
		super(part, feature, ArraySerializer.getGroupPartMapFactory());
	}

	@Override
	void serializeNewValue(@Nonnull final Object value, @Nonnull final GroupPart valuePart) {
		if (value instanceof Map.Entry<?, ?>) {
			final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;
			// Example: an entry k→v becomes three constant parts: valueToString(k), the key-value
			// separator, and valueToString(v). A changed entry therefore arrives as a new element
			// rather than an update.
			valuePart.addConstantValuePartAtEnd(valueToString(entry.getKey()));
			valuePart.addConstantValuePartAtEnd(STRING_KEY_VALUE_SEPARATOR);
			valuePart.addConstantValuePartAtEnd(valueToString(entry.getValue()));
		} else {
			// Anything that is not a Map.Entry stops with an IllegalStateException, leaving its
			// group part empty.
			throw new IllegalStateException(String.format("Received serialize request for value '%s' that is not %s", value, Map.Entry.class.getName()));
		}
	}
}
