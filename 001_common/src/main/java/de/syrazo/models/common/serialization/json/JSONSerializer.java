/*
 * Builds the cached JSON text for one EMF object and fills it from the object's current feature
 * values. create first writes the fixed frame of the object into the given cache part through
 * initializeJSONObject. It then builds a feature adapter factory, wrapped in a locking decorator
 * over the same cache part. That factory uses CreateFeatureGroupPart to give a feature its own
 * slot inside the features group. The constructor then goes through every structural feature of
 * the object's class and replays its current value through the matching adapter: as indexed
 * additions for many-valued features, or as a single newValueSet call otherwise.
 */
package de.syrazo.models.common.serialization.json;

import static de.syrazo.models.common.serialization.json.JSONSyntax.STRING_ELEMENT_SEPARATOR;
import static de.syrazo.models.common.serialization.json.JSONSyntax.STRING_OBJECT_PREFIX;
import static de.syrazo.models.common.serialization.json.JSONSyntax.STRING_OBJECT_TAIL;
import static de.syrazo.models.common.serialization.json.JSONSyntax.property;
import static org.apache.commons.lang3.Validate.notNull;

import de.syrazo.models.common.notify.FeatureAdapterFactory;
import de.syrazo.models.common.notify.ManyFeatureAdapter;
import de.syrazo.models.common.notify.SingleFeatureAdapter;
import de.syrazo.models.common.serialization.EObjectSerializerFactory;
import de.syrazo.models.common.serialization.EObjectWithSerializer;
import de.syrazo.models.common.serialization.cache.EObjectSerializerWithCache;
import de.syrazo.models.common.serialization.cache.locking.FeatureAdapterFactoryLockingDecorator;
import de.syrazo.utilities.cachingparts.AtomicOperation;
import de.syrazo.utilities.cachingparts.GroupPart;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.ThreadSafe;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

@ThreadSafe
final class JSONSerializer extends EObjectSerializerWithCache {

	/**
	 * When executed, appends a fresh group part to the features group and returns it, so one
	 * feature can write into its own slot.
	 */
	private static final class CreateFeatureGroupPart implements AtomicOperation<GroupPart> {

		@Nonnull
		private final GroupPart groupPart;

		private CreateFeatureGroupPart(@Nonnull final GroupPart featuresGroupPart) {
			this.groupPart = notNull(featuresGroupPart, "'featuresGroupPart' must not be null");
		}

		@Override
		@Nonnull
		public GroupPart execute() {
			// The slot is created before the separator is appended, so the separator always
			// follows whatever is later written into that slot.
			final GroupPart featureGroupPart = this.groupPart.createGroupPartAtEnd();
			this.groupPart.addConstantValuePartAtEnd(STRING_ELEMENT_SEPARATOR);
			return featureGroupPart;
		}
	}

	/**
	 * Runs after create has already written the object frame; the adapters obtained here write
	 * into slots of that frame.
	 */
	private JSONSerializer(final @Nonnull GroupPart serializerCache, final @Nonnull FeatureAdapterFactory featureSerializerFactory, @Nonnull final EObject eObject) {
		super(serializerCache, featureSerializerFactory);

		final EClass eClass = notNull(eObject.eClass(), "'eClass' must not be null");
		for (final EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
			if (feature.isMany()) {
				@SuppressWarnings("unchecked")
				final ManyFeatureAdapter featureSerializer = this.forManyFeature(feature);
				// The index counts up per element, so a list [x, y] is replayed as added(x, 0)
				// then added(y, 1), keeping the model's order in the array.
				int index = 0;
				final Collection<?> values = (Collection<?>) eObject.eGet(feature);
				for (Object value : values) {
					featureSerializer.added(value, index++);
				}
			} else {
				@SuppressWarnings("unchecked")
				final SingleFeatureAdapter featureSerializer = this.forSingleFeature(feature);
				final Object value = eObject.eGet(feature);
				// A null single value is not replayed, so that feature keeps whatever the adapter
				// wrote when it was set up.
				if (value != null) {
					featureSerializer.newValueSet(null, value);
				}
			}
		}
	}

	@Nonnull
	static EObjectSerializerWithCache create(@Nonnull final EObjectWithSerializer eObject, @Nonnull final GroupPart cacheForSerializer, @Nonnull final EObjectSerializerFactory<GroupPart> childrenFactory) {
		notNull(eObject, "'eObjectWithSerializer' must not be null");
		notNull(cacheForSerializer, "'cacheForSerializer' must not be null");
		notNull(childrenFactory, "'childrenFactory' must not be null");

		// The frame must exist before the factory is built, because CreateFeatureGroupPart appends
		// to the features group it returns.
		final GroupPart featuresGroupPart = initializeJSONObject(eObject, cacheForSerializer);

		final FeatureAdapterFactory featureSerializerFactory = new JSONFeatureSerializerFactory(childrenFactory, new CreateFeatureGroupPart(featuresGroupPart));

		return new JSONSerializer(cacheForSerializer, new FeatureAdapterFactoryLockingDecorator(cacheForSerializer, featureSerializerFactory), eObject);
	}

	@Nonnull
	private static GroupPart initializeJSONObject(@Nonnull final EObject eObject, @Nonnull final GroupPart cache) {
		final EClass eClass = eObject.eClass();
		notNull(eClass, "'eClass' must not be null");

		cache.addConstantValuePartAtEnd(STRING_OBJECT_PREFIX);
		// Feature slots go into this group, which sits between the prefix and the constant
		// properties written below. Every slot ends with a separator, so the last feature is
		// already separated from the hash-code property that follows.
		final GroupPart featuresGroupPart = cache.createGroupPartAtEnd();
		final StringBuilder constantPartsBuilder = new StringBuilder();

		// The hash code written here is the same number that the reference serializers emit for a
		// reference to this object.
		property(constantPartsBuilder, EcoreModelUtils.PROPERTY_KEY_HASH_CODE, eObject.hashCode());
		constantPartsBuilder.append(STRING_ELEMENT_SEPARATOR);

		property(constantPartsBuilder, EcoreModelUtils.PROPERTY_KEY_CLASS, eClass.getName());
		constantPartsBuilder.append(STRING_ELEMENT_SEPARATOR);

		property(constantPartsBuilder, EcoreModelUtils.PROPERTY_KEY_EPACKAGE, eClass.getEPackage().getNsURI());
		constantPartsBuilder.append(STRING_OBJECT_TAIL);
		// The constant properties become one constant part, giving the layout: prefix, feature
		// slots, hash code, class name, package namespace URI, tail.
		cache.addConstantValuePartAtEnd(constantPartsBuilder.toString());
		return featuresGroupPart;
	}

}
