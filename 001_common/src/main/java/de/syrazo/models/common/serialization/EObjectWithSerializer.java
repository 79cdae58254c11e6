package de.syrazo.models.common.serialization;

import javax.annotation.Nullable;

import org.eclipse.emf.ecore.EObject;

/**
 * An EObject that keeps a serializer.
 */
public interface EObjectWithSerializer extends EObject {

  void setSerializer(@Nullable EObjectSerializer<?> serializer);

}
