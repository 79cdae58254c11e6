package de.syrazo.models.properties.util;

import de.syrazo.models.common.util.GenericModelUtility;
import de.syrazo.models.properties.ElementDictionary;
import de.syrazo.models.properties.ElementWithNamespace;
import de.syrazo.models.properties.ElementWithProperties;
import de.syrazo.models.properties.ProfileElement;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.Property;
import de.syrazo.models.properties.PropertyProfile;
import de.syrazo.models.properties.PropertyType;
import de.syrazo.models.properties.PropertyTypeDictionary;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Property profile specific utility methods.
 */
public final class PropertyProfileUtility {

  /**
   * Logger.
   */
  @Nonnull
  private static final Logger LOGGER = LoggerFactory.getLogger(PropertyProfileUtility.class);

  /**
   * Prevents instantiation.
   */
  private PropertyProfileUtility() {
    // Throwing here also blocks instantiation through reflection, not only through normal
    // construction.
    throw new UnsupportedOperationException();
  }

  /**
   * Creates properties with default values for all given property types.
   * @param propertyTypes the property types (may be {@code null})
   * @return the default properties
   */
  @Nonnull
  public static Set<Property<?>> createProperties(@Nullable final Collection<PropertyType<?>> propertyTypes) {
    if (propertyTypes == null) {
      return Collections.emptySet();
    }

    // Holds the collection's monitor across the emptiness check and the iteration, so writers that
    // lock the same monitor cannot change it midway.
    synchronized (propertyTypes) {
      if (propertyTypes.isEmpty()) {
        // The empty results are immutable; only a non-empty result is a fresh mutable set.
        return Collections.emptySet();
      }

      // Properties that compare equal collapse into one entry, so the result can be smaller than
      // the number of types.
      final Set<Property<?>> properties = new HashSet<>(propertyTypes.size());
      for (final PropertyType<?> propertyType : propertyTypes) {
        properties.add(propertyType.createProperty());
      }
      return properties;
    }
  }

  /**
   * Creates properties with default values for all property types of the given property profile.
   * @param propertyProfile the property profile to get the property types from (may be {@code null})
   * @return the default properties
   */
  @Nonnull
  public static Set<Property<?>> createProperties(@Nullable final PropertyProfile propertyProfile) {
    if (propertyProfile == null) {
      return Collections.emptySet();
    }
    // A profile with no property types yields the same immutable empty set as a null profile.
    return createProperties(propertyProfile.getAllPropertyTypes());
  }

  /**
   * Gets all primary properties of the given {@link ElementWithProperties}.
   * @param element the element with properties to get the primary properties from (must not be {@code null})
   * @return the primary properties (never {@code null})
   */
  @Nonnull
  public static List<Property<?>> getAllPrimaryProperties(@Nonnull final ElementWithProperties element) {
    Validate.notNull(element, "'element' must not be null");

    final PropertyProfile profile = element.getProfile();
    if (profile == null) {
      // Without a profile there is nothing to look up; this empty list is immutable, unlike the
      // list built below.
      return Collections.emptyList();
    }

    final List<PropertyType<?>> primaryPropertyTypes = getPrimaryPropertyTypes(profile);
    final List<Property<?>> primaryProperties = new LinkedList<>();
    // Order follows the breadth-first order of the primary types: the element's own profile first,
    // then each parent level.
    for (final PropertyType<?> primaryPropertyType : primaryPropertyTypes) {
      final Property<?> primaryProperty = element.getProperty(primaryPropertyType);
      // Primary types for which the element holds no property are skipped.
      if (primaryProperty != null) {
        primaryProperties.add(primaryProperty);
      }
    }
    return primaryProperties;
  }

  /**
   * Gets the element dictionary for the given dictionary element and language code.
   * @param element the profile element to get the dictionary from (must not be {@code null})
   * @param languageCode the language code of the matching dictionary (must not be {@code null})
   * @param <D> the corresponding type of {@link ElementDictionary}
   * @return the found dictionary or {@code null}
   */
  @Nullable
  public static <D extends ElementDictionary> D getDictionary(
      @Nonnull final ProfileElement<D> element,
      @Nonnull final String languageCode) {
    Validate.notNull(element, "'element' must not be null");
    Validate.notNull(languageCode, "'languageCode' must not be null");

    return getDictionary(element.getDictionaries(), languageCode);
  }

  /**
   * Gets the property type dictionary for the given property type and language code.
   * @param element the property type to get the dictionary from (must not be {@code null})
   * @param languageCode the language code of the matching dictionary (must not be {@code null})
   * @return the found dictionary or {@code null}
   */
  @Nullable
  public static PropertyTypeDictionary getDictionary(
      @Nonnull final PropertyType<?> element,
      @Nonnull final String languageCode) {
    Validate.notNull(element, "'element' must not be null");
    Validate.notNull(languageCode, "'languageCode' must not be null");

    return getDictionary(element.getDictionaries(), languageCode);
  }

  /**
   * Gets an element for the given identifier from the given list of elements.
   * @param identifier the identifier to look for (must not be {@code null})
   * @param elements the element list to find the element in (may be {@code null})
   * @param <E> the type of the elements
   * @return the found element or {@code null}
   */
  @Nullable
  public static <E extends ElementWithNamespace> E getElement(@Nonnull final String identifier,
      final Iterable<E> elements) {
    Validate.notNull(identifier, "'identifier' must not be null");
    if (elements == null) {
      return null;
    }

    // Iteration runs under the iterable's monitor to exclude writers that lock the same object.
    synchronized (elements) {
      for (final E element : elements) {
        // The first match wins; an element whose identifier is null never matches.
        if (identifier.equals(element.getIdentifier())) {
          return element;
        }
      }
    }

    return null;
  }

  /**
   * Gets the primary property of the given {@link ElementWithProperties}.
   * @param element the element with properties to get the primary property from (must not be {@code null})
   * @return the primary property or {@code null}
   */
  @Nullable
  public static Property<?> getPrimaryProperty(@Nonnull final ElementWithProperties element) {
    Validate.notNull(element, "'element' must not be null");

    final PropertyProfile profile = element.getProfile();
    if (profile == null) {
      return null;
    }

    // Because the order is breadth-first, the own profile's primary property takes precedence over
    // any parent's.
    final List<PropertyType<?>> primaryPropertyTypes = getPrimaryPropertyTypes(profile);
    for (final PropertyType<?> primaryPropertyType : primaryPropertyTypes) {
      final Property<?> primaryProperty = element.getProperty(primaryPropertyType);
      if (primaryProperty != null) {
        return primaryProperty;
      }
    }
    return null;
  }

  /**
   * Gets all primary {@link PropertyType PropertyTypes} from the given {@link PropertyProfile}.
   * <p>
   * Travels the parent profiles breadth-first for primary property types.
   * </p>
   * @param profile the profile to get the primary property types from (must not be {@code null})
   * @return the primary property types (never {@code null})
   */
  @Nonnull
  public static List<PropertyType<?>> getPrimaryPropertyTypes(@Nonnull final PropertyProfile profile) {
    Validate.notNull(profile, "'profile' must not be null");

    final List<PropertyType<?>> propertyTypes = new LinkedList<>();
    // The given profile alone forms the first level of the breadth-first walk.
    addPrimaryPropertyTypesBreadthFirst(Collections.singleton(profile), propertyTypes);
    return propertyTypes;
  }

  /**
   * Gets a {@link PropertyType} from a specific identifier.
   * <p>
   * Looks up the property types including parent property types.
   * </p>
   * @param propertyTypeIdentifier the identifier to look for (must not be {@code null})
   * @param propertyProfile the property profile to get the property types from (must not be {@code null})
   * @return the found property type or {@code null}
   */
  public static PropertyType<?> getPropertyType(@Nonnull final String propertyTypeIdentifier,
      @Nonnull final PropertyProfile propertyProfile) {
    Validate.notNull(propertyTypeIdentifier, "'propertyTypeIdentifier' must not be null");
    Validate.notNull(propertyProfile, "'propertyProfile' must not be null");

    return getElement(propertyTypeIdentifier, propertyProfile.getAllPropertyTypes());
  }

  /**
   * Determines, whether a parent is a parent profile of the given child profile.
   * @param parent the parent profile (must not be {@code null})
   * @param child the child profile (must not be {@code null})
   * @return {@code true}, if parent is a parent profile, {@code false} otherwise
   */
  public static boolean isParent(@Nonnull final PropertyProfile parent, @Nonnull final PropertyProfile child) {
    Validate.notNull(child, "'child' must not be null");
    Validate.notNull(parent, "'parent' must not be null");

    // Profiles are compared by identifier, not by object identity.
    return isParent(parent.getIdentifier(), child);
  }

  /**
   * Determines, whether a parent is a parent profile of the given child profile.
   * @param parentIdentifier the parents identifier (must not be {@code null})
   * @param child the child profile (must not be {@code null})
   * @return {@code true}, if parent is a parent profile, {@code false} otherwise
   */
  public static boolean isParent(@Nonnull final String parentIdentifier, @Nonnull final PropertyProfile child) {
    Validate.notNull(parentIdentifier, "'parentIdentifier' must not be null");
    Validate.notNull(child, "'child' must not be null");

    // A profile counts as its own parent, so isParent(p, p) is true.
    if (parentIdentifier.equals(child.getIdentifier())) {
      return true;
    }

    final List<PropertyProfile> parents = child.getParents();
    if (parents == null) {
      return false;
    }

    // Searches every ancestor depth-first and stops at the first path that reaches the identifier.
    for (final PropertyProfile parent : parents) {
      if (isParent(parentIdentifier, parent)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Determines, if the given property is a primary property or not.
   * @param property the property to check (must not be {@code null})
   * @return {@code true}, if the given property is a primary property, {@code false} otherwise
   */
  public static boolean isPrimaryProperty(@Nonnull final Property<?> property) {
    Validate.notNull(property, "'property' must not be null");

    final ElementWithProperties element = property.getElement();
    if (element == null) {
      // A property without an element is logged and treated as not primary.
      LOGGER.warn("Unable to get the element of property: {}", property);
      return false;
    }

    // Membership uses the property's equals over a linked list, so the check is linear in the
    // number of primary properties.
    return getAllPrimaryProperties(element).contains(property);
  }

  /**
   * Gets all primary {@link PropertyType PropertyTypes} from the given {@link PropertyProfile PropertyProfiles}'s and
   * adds them to the given {@code primaryPropertyTypes} list.
   * <p>
   * Helper method for {@link #getPrimaryPropertyTypes(PropertyProfile)}.
   * </p>
   * @param profiles the profiles to get the primary property types from (must not be {@code null})
   * @param primaryPropertyTypes the list to add the found primary property types to (must not be {@code null})
   */
  private static void addPrimaryPropertyTypesBreadthFirst(@Nonnull final Iterable<PropertyProfile> profiles,
      @Nonnull final List<PropertyType<?>> primaryPropertyTypes) {
    // A set, so a parent shared by several profiles on the same level is visited only once on the
    // next level. Its iteration order is hash order, so types from the same level are not in
    // declaration order. A profile reachable at two different depths is still visited at each
    // depth.
    final Set<PropertyProfile> parents = new HashSet<>();

    for (final PropertyProfile profile : profiles) {
      final PropertyType<?> primaryPropertyType = profile.getPrimaryProperty();
      if (primaryPropertyType != null) {
        primaryPropertyTypes.add(primaryPropertyType);
      }

      final Collection<PropertyProfile> profileParents = GenericModelUtility.atomicGetValue(profile,
          PropertiesPackage.Literals.PROPERTY_PROFILE__PARENTS);
      parents.addAll(profileParents);
    }

    // The recursion stops at the first level whose profiles have no parents; it makes one call per
    // level.
    if (parents.isEmpty()) {
      return;
    }

    addPrimaryPropertyTypesBreadthFirst(parents, primaryPropertyTypes);
  }

  /**
   * Gets the element dictionary for the given list dictionaries and language code.
   * @param dictionaries the dictionaries to find the matching dictionary in (must not be {@code null})
   * @param languageCode the language code of the dictionary to search for (must not be {@code null})
   * @param <E> the corresponding type of {@link ElementDictionary}
   * @return the found dictionary or {@code null}
   */
  @Nullable
  private static <E extends ElementDictionary> E getDictionary(@Nonnull final Collection<? extends E> dictionaries,
      @Nonnull final String languageCode) {
    // Iteration runs under the collection's monitor; a null collection fails here.
    synchronized (dictionaries) {
      for (final E dictionary : dictionaries) {
        // Exact, case-sensitive match on the language code; the first matching dictionary is
        // returned.
        if (languageCode.equals(dictionary.getLanguageCode())) {
          return dictionary;
        }
      }
    }

    return null;
  }

}
