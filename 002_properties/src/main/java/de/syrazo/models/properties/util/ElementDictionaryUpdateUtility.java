package de.syrazo.models.properties.util;

import de.syrazo.models.properties.ElementDictionary;
import de.syrazo.models.properties.ProfileElement;
import de.syrazo.models.properties.PropertiesPackage;
import de.syrazo.models.properties.PropertyProfileModel;
import de.syrazo.models.properties.PropertyTypeDictionary;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This utility class provides methods to update existing dictionary elements with new ones.
 */
public final class ElementDictionaryUpdateUtility {

    /**
     * Generic interface to update a dictionary {@link D} of an element with source information.
     */
    private interface DictionaryUpdater<D extends ElementDictionary> {
        /**
         * Updates the given {@code target} dictionary element according to source {@code source} element.
         *
         * @param source The element with the source values.
         * @param target The element to be updated.
         *
         * @return {@code True} if information in {@code target} was changed. Returns {@code false} if no value of {@code target} was changed.
         */
        boolean update(@Nonnull D source, @Nonnull D target);
    }

    /**
     * Chain of other, more specific {@link DictionaryUpdater} instances.
     */
    private static final class ChainedDictionaryUpdater<D extends ElementDictionary> implements DictionaryUpdater<D> {
        @Nonnull
        private final Set<DictionaryUpdater<? super D>> updaters;

        /**
         * A HashSet drops repeated updater instances, and iteration order is unspecified. Each
         * updater must therefore work independently of the others. None of these classes overrides
         * equals, so only the same instance counts as a duplicate.
         */
        private ChainedDictionaryUpdater(@Nonnull DictionaryUpdater<? super D>... dictionaryUpdaters) {
            this.updaters = new HashSet<DictionaryUpdater<? super D>>(Arrays.asList(dictionaryUpdaters));
        }

        @Override
        public boolean update(@Nonnull D source, @Nonnull D target) {
            boolean updatedAnything = false;
            for (DictionaryUpdater<? super D> dictionaryUpdater : this.updaters) {
                // The non-short-circuit |= makes every updater run even after an earlier one has
                // reported a change.
                updatedAnything |= dictionaryUpdater.update(source, target);
            }
            return updatedAnything;
        }
    }

    /**
     * Updater for elements of type {@link ElementDictionary}.
     */
    private static final class FriendlyNameUpdater implements DictionaryUpdater<ElementDictionary> {
        @Override
        public boolean update(@Nonnull ElementDictionary source, @Nonnull ElementDictionary target) {
            String sourceValue = source.getFriendlyName();

            // A null source value never clears the target's value; the target keeps what it had.
            if (sourceValue == null) {
                LOGGER.warn("Got null '{}' in source element '{}'. The null value will not be set in target.", PropertiesPackage.Literals.ELEMENT_DICTIONARY__FRIENDLY_NAME.getName(), source);
                return false;
            }

            // Skips the redundant set, so true is returned only for a real change.
            if (sourceValue.equals(target.getFriendlyName())) {
                return false;
            }

            target.setFriendlyName(sourceValue);
            LOGGER.trace("Set '{}' value '{}' in '{}'", PropertiesPackage.Literals.ELEMENT_DICTIONARY__FRIENDLY_NAME.getName(), sourceValue, target);
            return true;
        }
    }

    /**
     * Updater for elements of type {@link PropertyTypeDictionary}.
     */
    private static final class NullValueFriendlyNameUpdater implements DictionaryUpdater<PropertyTypeDictionary> {
        @Override
        public boolean update(@Nonnull PropertyTypeDictionary source, @Nonnull PropertyTypeDictionary target) {
            String sourceValue = source.getNullValueFriendlyName();

            // As with the friendly name, a null source value leaves the target untouched.
            if (sourceValue == null) {
                LOGGER.warn("Got null '{}' in source element '{}'. The null value will not be set in target.", PropertiesPackage.Literals.PROPERTY_TYPE_DICTIONARY__NULL_VALUE_FRIENDLY_NAME.getName(), source);
                return false;
            }

            if (sourceValue.equals(target.getNullValueFriendlyName())) {
                return false;
            }

            target.setNullValueFriendlyName(sourceValue);
            LOGGER.trace("Set '{}' value '{}' in '{}'", PropertiesPackage.Literals.PROPERTY_TYPE_DICTIONARY__NULL_VALUE_FRIENDLY_NAME.getName(), sourceValue, target);
            return true;
        }
    }

    /**
     * Updater for elements of type {@link PropertyTypeDictionary}.
     */
    private static final class ValueEntriesUpdater implements DictionaryUpdater<PropertyTypeDictionary> {
        @Override
        public boolean update(@Nonnull PropertyTypeDictionary source, @Nonnull PropertyTypeDictionary target) {
            boolean updatedAnything = false;

            // Entries are merged: keys that exist only in the target are kept, and the source
            // never removes entries.
            Map<String, String> targetValueEntries = target.getValueEntries();

            for (Map.Entry<String, String> valueEntry : source.getValueEntries().entrySet()) {
                String key = valueEntry.getKey();
                String newValue = valueEntry.getValue();

                if (newValue == null) {
                    LOGGER.debug("Ignoring null value entry in source dictionary '{}'", source);
                    continue;
                }

                // put always writes the source value. Re-putting an equal value is not counted as
                // a change. Example: target {a:1}, source {a:1, b:2} gives target {a:1, b:2} and
                // returns true; source {a:1} alone returns false.
                String oldValue = targetValueEntries.put(key, newValue);
                if (oldValue != null && oldValue.equals(newValue)) {
                    continue;
                }

                LOGGER.trace("Updated value entry '{}:{}'", key, newValue);
                updatedAnything = true;
            }

            return updatedAnything;
        }
    }

    /**
     * Private default constructor.
     */
    private ElementDictionaryUpdateUtility() {
        // Throwing also blocks instantiation through reflection.
        throw new UnsupportedOperationException();
    }

    /**
     * Updates all dictionaries of all elements of the {@code target} model with the source values of the elements defined in the {@code source} model.<br />
     * All elements of the {@code target} model are identified by checking their {@link ProfileElement#getIdentifier()} against those of the {@code source} model.<br />
     * In {@code source} all {@link de.syrazo.models.properties.ProfileElement}s are located in {@link PropertyProfileModel#getProfiles()} and {@link PropertyProfileModel#getPropertyTypes()}.
     *
     * @param source The model which contains the source information.
     * @param target The model which will be updated with information located in the {@code source} model.
     */
    public static void updateDictionaries(@Nonnull PropertyProfileModel source, @Nonnull PropertyProfileModel target) {
        Validate.notNull(target, "'target' must not be null");
        Validate.notNull(source, "'source' must not be null");

        // Profiles only get their friendly names updated. Property types also get the null-value
        // friendly name and the value entries.
        updateDictionaries(source.getProfiles(), target.getProfiles(), PROPERTY_PROFILE_UPDATER);
        updateDictionaries(source.getPropertyTypes(), target.getPropertyTypes(), PROPERTY_TYPE_UPDATER);
    }

    private static <D extends ElementDictionary> void updateDictionaries(@Nonnull Collection<? extends ProfileElement<D>> source, @Nonnull Collection<? extends ProfileElement<D>> target, DictionaryUpdater<? super D> updater) {
        // Only elements already in the target are updated. Source elements with no matching
        // identifier are not added, and target elements with no source match stay as they are.
        for (ProfileElement<D> targetElement : target) {
            String identifier = targetElement.getIdentifier();
            if (identifier == null) {
                LOGGER.warn("Ignoring element '{}' with null identifier", targetElement);
                continue;
            }

            ProfileElement<D> sourceElement = PropertyProfileUtility.getElement(identifier, source);
            if (sourceElement == null) {
                LOGGER.trace("Source has no element with identifier '{}', no update will be performed.", identifier);
                continue;
            }

            updateDictionaries(sourceElement, targetElement, updater);
        }
    }

    /**
     * Updates the dictionaries of the {@code target} element according to the given {@code source} element.
     *
     * @param source The element from which the previously given dictionary entries of the {@code target} are updated with.
     * @param target The element which dictionary entries are to be updated.
     * @param updater Updater which is used to update the dictionary entries of {@code target} with the ones from {@code source}.
     */
    private static <D extends ElementDictionary> void updateDictionaries(@Nonnull ProfileElement<D> source, @Nonnull ProfileElement<D> target, DictionaryUpdater<? super D> updater) {
        // Dictionaries are matched by language code. A source dictionary whose language is missing
        // in the target is added as a copy, not as the source object itself.
        for (D sourceDictionary : source.getDictionaries()) {

            String languageCode = sourceDictionary.getLanguageCode();
            if (languageCode == null) {
                LOGGER.warn("Ignoring dictionary '{}' of source element '{}' because its language code is null", sourceDictionary, source);
                continue;
            }

            D targetDictionary = PropertyProfileUtility.getDictionary(target, languageCode);

            if (targetDictionary == null) {
                target.getDictionaries().add(EcoreUtil.copy(sourceDictionary));
                LOGGER.trace("Added new dictionary for language '{}' to '{}'", languageCode, target);
                continue;
            }

            if (updater.update(sourceDictionary, targetDictionary)) {
                LOGGER.debug("Updated '{}' dictionary of '{}' based on source element", languageCode, target);
            } else {
                LOGGER.trace("'{}' dictionary of '{}' already up-to-date", languageCode, target);
            }
        }
    }

    /**
     * Must stay declared before PROPERTY_TYPE_UPDATER, which chains this instance into itself.
     */
    @Nonnull
    private static final DictionaryUpdater<ElementDictionary> PROPERTY_PROFILE_UPDATER = new FriendlyNameUpdater();

    /**
     * FriendlyNameUpdater accepts any ElementDictionary, so the same instance also serves property
     * type dictionaries.
     */
    @Nonnull
    private static final DictionaryUpdater<PropertyTypeDictionary> PROPERTY_TYPE_UPDATER = new ChainedDictionaryUpdater<PropertyTypeDictionary>(PROPERTY_PROFILE_UPDATER, new NullValueFriendlyNameUpdater(), new ValueEntriesUpdater());

    @Nonnull
    private static final Logger LOGGER = LoggerFactory.getLogger(ElementDictionaryUpdateUtility.class);
}
