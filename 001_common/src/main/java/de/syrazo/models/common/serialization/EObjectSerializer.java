package de.syrazo.models.common.serialization;

/**
 * Gives the serialized form of an EObject.
 */
public interface EObjectSerializer<T> {

  T getSerializedForm();

}
