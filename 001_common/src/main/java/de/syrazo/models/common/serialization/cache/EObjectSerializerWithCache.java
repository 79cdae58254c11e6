package de.syrazo.models.common.serialization.cache;

import de.syrazo.models.common.notify.FeatureAdapterFactory;
import de.syrazo.models.common.notify.MapBasedFeatureAdapterMultiton;
import de.syrazo.models.common.serialization.EObjectSerializer;
import de.syrazo.utilities.cachingparts.GroupPart;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;

/**
 * A {@link EObjectSerializer} base implementation that can be used by EObjects to retrieve the serialized form.
 * Uses a {@link GroupPart} to store the serialized form.
 */
public abstract class EObjectSerializerWithCache extends MapBasedFeatureAdapterMultiton implements
    EObjectSerializer<String> {

  @Nonnull
  private final GroupPart cache;

  /**
   * Java requires the super call first, so the cache is checked afterwards; a null cache throws
   * NullPointerException from Validate.notNull.
   */
  protected EObjectSerializerWithCache(@Nonnull final GroupPart serializerCache,
      @Nonnull final FeatureAdapterFactory adapterFactory) {
    super(adapterFactory);
    cache = Validate.notNull(serializerCache, "'serializerCache' must not be null");
  }

  /**
   * Final, so subclasses cannot bypass the cache: the serialized form is always the current
   * content of the group part.
   */
  @Override
  @Nonnull
  public final String getSerializedForm() {
    return cache.getContent();
  }

}
