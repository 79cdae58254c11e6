package de.syrazo.models.common.serialization;

import javax.annotation.Nonnull;

/**
 * Creates the serializer of an EObject with the given configuration and hands it to the object.
 */
public interface EObjectSerializerFactory<C> {

  void populate(@Nonnull EObjectWithSerializer eObject, @Nonnull C configuration);

}
