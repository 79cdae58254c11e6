/*
 * Public entry point that attaches a cached JSON serializer to a model object, writing into a
 * cache part supplied by the caller.
 */
package de.syrazo.models.common.serialization.json;

import static org.apache.commons.lang3.Validate.notNull;

import de.syrazo.models.common.serialization.EObjectSerializerFactory;
import de.syrazo.models.common.serialization.EObjectWithSerializer;
import de.syrazo.models.common.serialization.cache.EObjectSerializerWithCache;
import de.syrazo.models.common.serialization.cache.locking.EObjectSerializerFactoryLockingDecorator;
import de.syrazo.utilities.cachingparts.GroupPart;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public final class JSONSerializerFactory implements EObjectSerializerFactory<GroupPart> {

	@Override
	public void populate(@Nonnull final EObjectWithSerializer eObject, @Nonnull final GroupPart configuration) {
		notNull(eObject, "'eObject' must not be null");
		notNull(configuration, "'configuration' must not be null");
		// The factory passes itself, wrapped in a locking decorator, as the children factory, so
		// contained objects are populated recursively through this same factory.
		final EObjectSerializerWithCache eObjectSerializer = JSONSerializer.create(eObject, configuration, new EObjectSerializerFactoryLockingDecorator<GroupPart>(this));
		eObject.setSerializer(eObjectSerializer);
	}
}
