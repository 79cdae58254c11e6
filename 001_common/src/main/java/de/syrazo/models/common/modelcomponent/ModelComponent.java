package de.syrazo.models.common.modelcomponent;

import de.syrazo.common.lifecycle.exception.StartFailedException;
import de.syrazo.common.lifecycle.exception.StopFailedException;
import de.syrazo.models.common.ModelGroup;

import javax.annotation.Nonnull;

/**
 * A part of a model that is started with the models it works with and stopped again.
 */
public interface ModelComponent {

  void start(@Nonnull ModelGroup<Object> context) throws StartFailedException;

  void stop() throws StopFailedException;

  boolean isStarted();

}
