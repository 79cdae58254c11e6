package de.syrazo.models.common.serialization.json;

import de.syrazo.utilities.cachingparts.GroupPart;
import de.syrazo.utilities.cachingparts.VariableCachingPart;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The tokens of JSON and the helpers that write values and properties with them.
 */
public final class JSONSyntax {

  public static final String STRING_ARRAY_PREFIX = "[";
  public static final String STRING_ARRAY_TAIL = "]";
  public static final String STRING_OBJECT_PREFIX = "{";
  public static final String STRING_OBJECT_TAIL = "}";
  public static final String STRING_ELEMENT_SEPARATOR = ",";
  public static final String STRING_KEY_VALUE_SEPARATOR = ":";

  private JSONSyntax() {
    throw new UnsupportedOperationException();
  }

  /**
   * Null, numbers and booleans are written bare; every other value as a quoted, escaped string of
   * its {@link Object#toString()}.
   */
  @Nonnull
  public static String valueToString(@Nullable final Object value) {
    if (value == null || value instanceof Number || value instanceof Boolean) {
      return String.valueOf(value);
    }
    final StringBuilder builder = new StringBuilder("\"");
    for (char character : value.toString().toCharArray()) {
      if (character == '"' || character == '\\') {
        builder.append('\\').append(character);
      } else if (character < ' ') {
        builder.append(String.format("\\u%04x", (int) character));
      } else {
        builder.append(character);
      }
    }
    return builder.append('"').toString();
  }

  public static void property(@Nonnull final StringBuilder builder, @Nonnull final String name, @Nullable final Object value) {
    builder.append(valueToString(name)).append(STRING_KEY_VALUE_SEPARATOR).append(valueToString(value));
  }

  /**
   * Writes the feature's name as a property key.
   *
   * @return the group part that takes the property's value
   */
  @Nonnull
  public static GroupPart addProperty(@Nonnull final GroupPart part, @Nonnull final EStructuralFeature feature) {
    part.addConstantValuePartAtEnd(valueToString(feature.getName()) + STRING_KEY_VALUE_SEPARATOR);
    return part.createGroupPartAtEnd();
  }

  /**
   * Writes the feature's name as a property key, followed by a variable part with the given value.
   */
  @Nonnull
  public static VariableCachingPart addProperty(@Nonnull final GroupPart part, @Nonnull final EStructuralFeature feature, @Nonnull final String value) {
    return addProperty(part, feature).addVariableValuePart(value, 0);
  }

}
