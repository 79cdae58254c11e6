package de.syrazo.models.common;

import de.syrazo.models.common.serialization.EObjectSerializer;
import de.syrazo.models.common.serialization.EObjectWithSerializer;

import javax.annotation.Nullable;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Base of the model objects. A serializer that is an adapter is hung on the object's adapters, so
 * it follows every later change of the object.
 */
public abstract class ConcurrentEObjectImpl extends MinimalEObjectImpl.Container implements EObjectWithSerializer {

  @Nullable
  private EObjectSerializer<?> serializer;

  @Override
  public synchronized void setSerializer(@Nullable final EObjectSerializer<?> newSerializer) {
    if (serializer instanceof Adapter) {
      eAdapters().remove(serializer);
    }
    serializer = newSerializer;
    if (newSerializer instanceof Adapter) {
      eAdapters().add((Adapter) newSerializer);
    }
  }

}
