/*
 * Keeps the text of a JSON array or object as a sequence of caching parts inside one GroupPart.
 * That sequence is a constant prefix, the element value parts, constant separators between
 * neighbouring elements, and a constant tail. Subclasses decide whether each element is a nested
 * GroupPart or a VariableCachingPart. Four shared factories pair each kind with either array or
 * object delimiters from JSONSyntax. Callers create, move and remove elements by list index, while
 * the class keeps size and the separator list in step with the parts; it is not thread-safe.
 */
package de.syrazo.models.common.serialization.json;

import de.syrazo.utilities.cachingparts.CachingPart;
import de.syrazo.utilities.cachingparts.GroupPart;
import de.syrazo.utilities.cachingparts.VariableCachingPart;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.lang3.Validate;

@NotThreadSafe
abstract class ArraySerializer<C extends CachingPart> {

  /**
   * Produces serializers whose elements are nested GroupParts, with prefix and tail fixed when the
   * factory is built.
   */
  @Immutable
  private static final class GroupPartArrayFactory implements ArraySerializerFactory<GroupPart> {

    @Nonnull
    private final String arrayPrefix;
    @Nonnull
    private final String arrayTail;

    private GroupPartArrayFactory(@Nonnull final String prefix, @Nonnull final String tail) {
      arrayPrefix = prefix;
      arrayTail = tail;
    }

    @Nonnull
    @Override
    public ArraySerializer<GroupPart> create(@Nonnull final GroupPart part) {
      Validate.notNull(part, "'part' must not be null");
      return new GroupPartArraySerializer(part, arrayPrefix, arrayTail);
    }
  }

  private static final class GroupPartArraySerializer extends ArraySerializer<GroupPart> {

    private GroupPartArraySerializer(@Nonnull final GroupPart groupPart, @Nonnull final String arrayPrefix,
      @Nonnull final String arrayTail) {
      super(groupPart, arrayPrefix, arrayTail);
    }

    @Override
    @Nonnull
    GroupPart createValuePart(@Nonnull final GroupPart array, @Nonnegative final int index) {
      return array.createGroupPart(index);
    }

  }

  @Immutable
  private static final class VariableCachingPartArrayFactory implements ArraySerializerFactory<VariableCachingPart> {

    @Nonnull
    private final String arrayPrefix;
    @Nonnull
    private final String arrayTail;

    private VariableCachingPartArrayFactory(@Nonnull final String prefix, @Nonnull final String tail) {
      arrayPrefix = prefix;
      arrayTail = tail;
    }

    @Nonnull
    @Override
    public ArraySerializer<VariableCachingPart> create(@Nonnull final GroupPart part) {
      Validate.notNull(part, "'part' must not be null");
      return new VariableCachingPartArraySerializer(part, arrayPrefix, arrayTail);
    }
  }

  /**
   * Each new element starts as a variable value part holding an empty string at the computed
   * position.
   */
  private static final class VariableCachingPartArraySerializer extends ArraySerializer<VariableCachingPart> {

    @Nonnull
    private static final String EMPTY = "";

    private VariableCachingPartArraySerializer(@Nonnull final GroupPart groupPart,
        @Nonnull final String arrayPrefix, @Nonnull final String arrayTail) {
      super(groupPart, arrayPrefix, arrayTail);
    }

    @Override
    @Nonnull
    VariableCachingPart createValuePart(@Nonnull final GroupPart array, @Nonnegative final int index) {
      return array.addVariableValuePart(EMPTY, index);
    }
  }

  interface ArraySerializerFactory<C extends CachingPart> {

    @Nonnull
    ArraySerializer<C> create(@Nonnull GroupPart part);
  }

  /**
   * Stateless shared instances: the MAP factories use the object prefix and tail, so the same
   * element and separator bookkeeping yields a JSON object instead of an array.
   */
  @Nonnull
  private static final ArraySerializerFactory<GroupPart> FACTORY_INSTANCE_GROUP_PART =
      new GroupPartArrayFactory(JSONSyntax.STRING_ARRAY_PREFIX, JSONSyntax.STRING_ARRAY_TAIL);
  @Nonnull
  private static final ArraySerializerFactory<GroupPart> FACTORY_INSTANCE_MAP_GROUP_PART =
      new GroupPartArrayFactory(JSONSyntax.STRING_OBJECT_PREFIX, JSONSyntax.STRING_OBJECT_TAIL);
  @Nonnull
  private static final ArraySerializerFactory<VariableCachingPart> FACTORY_INSTANCE_VARIABLE_CACHING_PART =
      new VariableCachingPartArrayFactory(JSONSyntax.STRING_ARRAY_PREFIX, JSONSyntax.STRING_ARRAY_TAIL);
  @Nonnull
  private static final ArraySerializerFactory<VariableCachingPart> FACTORY_INSTANCE_MAP_VARIABLE_CACHING_PART =
      new VariableCachingPartArrayFactory(JSONSyntax.STRING_OBJECT_PREFIX, JSONSyntax.STRING_OBJECT_TAIL);

  @Nonnull
  private final GroupPart arrayPart;
  /**
   * Entry i is the separator placed after element i; between calls it holds size-1 entries, or
   * none when empty.
   */
  @Nonnull
  private final List<CachingPart> elementSeparators = new LinkedList<>();
  @Nonnegative
  private int size = 0;

  /**
   * Prefix and tail are appended, so an empty array renders as prefix followed by tail. The index
   * arithmetic expects the prefix at position 0, so the group part must hold nothing before it.
   */
  private ArraySerializer(@Nonnull final GroupPart groupPart, @Nonnull final String arrayPrefix,
      @Nonnull final String arrayTail) {
    arrayPart = groupPart;
    arrayPart.addConstantValuePartAtEnd(arrayPrefix);
    arrayPart.addConstantValuePartAtEnd(arrayTail);
  }

  @Nonnull
  static ArraySerializerFactory<GroupPart> getGroupPartArrayFactory() {
    return FACTORY_INSTANCE_GROUP_PART;
  }

  @Nonnull
  static ArraySerializerFactory<GroupPart> getGroupPartMapFactory() {
    return FACTORY_INSTANCE_MAP_GROUP_PART;
  }

  @Nonnull
  static ArraySerializerFactory<VariableCachingPart> getVariableCachingPartArrayFactory() {
    return FACTORY_INSTANCE_VARIABLE_CACHING_PART;
  }

  @Nonnull
  static ArraySerializerFactory<VariableCachingPart> getVariableCachingPartMapFactory() {
    return FACTORY_INSTANCE_MAP_VARIABLE_CACHING_PART;
  }

  // the prefix sits at position 0, each element is followed by its separator (or the tail)
  @Nonnegative
  private static int getIndexForArrayPart(@Nonnegative final int listIndex) {
    // Example: element 2 sits at 2*2+1 = 5, after prefix (0), element 0 (1), separator (2),
    // element 1 (3) and separator (4).
    return listIndex * 2 + 1;
  }

  @Nonnegative
  private static int getListIndex(@Nonnegative final int indexInArrayPart) {
    // Inverse for element positions: position 5 gives (5-1)/2 = 2; integer division would also map
    // separator position 6 to 2, so only element positions are passed in.
    return (indexInArrayPart - 1) / 2;
  }

  @Nonnull
  abstract C createValuePart(@Nonnull GroupPart array, @Nonnegative int index);

  /**
   * index ranges over 0..size, where size means append. The first element goes between prefix and
   * tail with no separator. Example with size 2, [P,e0,s0,e1,T]: inserting at 1 puts the part at
   * 3, giving [P,e0,s0,new,e1,T]. A separator is then added at 4, giving [P,e0,s0,new,s,e1,T].
   */
  @Nonnull
  final C createNewElement(@Nonnegative final int index) {
    Validate.inclusiveBetween(0, size, index);
    if (size == 0) {
      size += 1;
      return createValuePart(arrayPart, getIndexForArrayPart(index));
    } else if (isAfterLast(index)) {
      // Appending: the separator goes at 2*(index-1)+2, right after the current last element, so
      // the new part at 2*index+1 lands just before the tail.
      addSeparatorAfterPartAtIndex(index - 1);
      size += 1;
      return createValuePart(arrayPart, getIndexForArrayPart(index));
    } else {
      // The new part takes the existing element's position and pushes it right, so the separator
      // must follow the new part, not precede it.
      C newPart = createValuePart(arrayPart, getIndexForArrayPart(index));
      size += 1;
      addSeparatorAfterPartAtIndex(index);
      return newPart;
    }
  }

  /**
   * Both indices must be existing elements. In the forward branch the separator is added before
   * one is removed. When oldIndex is the last element, the list holds only size-1 separators, so
   * index oldIndex exists only after the add. Moving towards the end removes first, which leaves
   * room to add after newIndex-1.
   */
  final void moveElement(@Nonnull final CachingPart part, @Nonnegative final int oldIndex,
      @Nonnegative final int newIndex) {
    Validate.inclusiveBetween(0, size - 1, oldIndex);
    Validate.inclusiveBetween(0, size - 1, newIndex);
    if (newIndex == oldIndex) {
      return;
    }
    arrayPart.move(part, getIndexForArrayPart(newIndex));
    if (newIndex < oldIndex) {
      addSeparatorAfterPartAtIndex(newIndex);
      removeSeparatorAfterPartAtIndex(oldIndex);
    } else {
      removeSeparatorAfterPartAtIndex(oldIndex);
      addSeparatorAfterPartAtIndex(newIndex - 1);
    }
  }

  /**
   * A part not found in the group, with a negative index, is ignored. Example: [P,a,s0,b,T]
   * removing b gives index (3-1)/2 = 1, which is last, so separator 0 before it goes. With no
   * elements left, no separator remains to remove.
   */
  final void removeElement(@Nonnull final CachingPart part) {
    int indexInArrayPart = arrayPart.getIndex(part);
    if (indexInArrayPart < 0) {
      return;
    }
    int index = getListIndex(indexInArrayPart);
    // Checked before size is decremented because isLast compares against the old size.
    boolean partWasLast = isLast(index);
    arrayPart.remove(part);
    size -= 1;
    if (size > 0) {
      if (partWasLast) {
        removeSeparatorAfterPartAtIndex(index - 1);
      } else {
        removeSeparatorAfterPartAtIndex(index);
      }
    }
  }

  /**
   * The separator sits at 2*index+2, directly after element index's value part, and is recorded at
   * the same list index.
   */
  private void addSeparatorAfterPartAtIndex(final int index) {
    CachingPart separator = arrayPart.addConstantValuePart(JSONSyntax.STRING_ELEMENT_SEPARATOR,
        getIndexForArrayPart(index) + 1);
    elementSeparators.add(index, separator);
  }

  private boolean isAfterLast(@Nonnegative final int index) {
    return index >= size;
  }

  private boolean isLast(@Nonnegative final int index) {
    return index + 1 == size;
  }

  private void removeSeparatorAfterPartAtIndex(final int index) {
    CachingPart separator = elementSeparators.remove(index);
    // A null entry is turned into an IllegalStateException naming the index, rather than passed to
    // arrayPart.remove.
    if (separator == null) {
      throw new IllegalStateException(String.format("Separator missing for part at index %s", index));
    }
    arrayPart.remove(separator);
  }

}
