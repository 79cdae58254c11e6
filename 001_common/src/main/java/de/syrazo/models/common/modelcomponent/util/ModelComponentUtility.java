package de.syrazo.models.common.modelcomponent.util;

import de.syrazo.common.lifecycle.exception.StopFailedException;
import de.syrazo.models.common.modelcomponent.ModelComponent;

import java.util.Iterator;

import javax.annotation.Nullable;

import org.eclipse.emf.ecore.EObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers for the {@link ModelComponent}s of a model; the class cannot be instantiated.
 */
public final class ModelComponentUtility {

  private static final Logger LOGGER = LoggerFactory.getLogger(ModelComponentUtility.class);

  private ModelComponentUtility() {
    throw new UnsupportedOperationException();
  }

  /**
   * Stops every started {@link ModelComponent} in the given value and all its contents. A
   * component that fails to stop is logged, and the others are stopped all the same.
   */
  public static void stopAllModelComponents(@Nullable final Object value) {
    stop(value);
    if (value instanceof EObject) {
      for (Iterator<EObject> contents = ((EObject) value).eAllContents(); contents.hasNext();) {
        stop(contents.next());
      }
    }
  }

  private static void stop(@Nullable final Object value) {
    if (value instanceof ModelComponent && ((ModelComponent) value).isStarted()) {
      try {
        ((ModelComponent) value).stop();
      } catch (StopFailedException e) {
        LOGGER.error("Failed to stop model component '{}'", value, e);
      }
    }
  }

}
