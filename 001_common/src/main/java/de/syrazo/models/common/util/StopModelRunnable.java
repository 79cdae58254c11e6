package de.syrazo.models.common.util;

import de.syrazo.models.common.Model;
import de.syrazo.models.common.modelcomponent.util.ModelComponentUtility;

/**
 * A runnable that stops all model components of a given {@link Model}.
 */
public final class StopModelRunnable implements Runnable {

    /**
     * The model is kept, and its value is read only when run is called, not at construction.
     */
    private final Model<?> modelToStop;

    /**
     * Creates a {@link StopModelRunnable} instance that stops 
     * all model components of a given {@link Model} when run.
     * 
     * @param model the model to stop.
     */
    public StopModelRunnable(Model<?> model) {
        if (model == null) {
            throw new IllegalArgumentException("model argument must not be null");
        }
        modelToStop = model;
    }

    /** @see Runnable#run() */
    @Override
    public void run() {
        // Stops the components of whatever value the model holds when this runs.
        ModelComponentUtility.stopAllModelComponents(modelToStop.getValue());
    }
}
