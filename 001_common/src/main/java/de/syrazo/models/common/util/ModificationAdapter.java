package de.syrazo.models.common.util;

import de.syrazo.utilities.concurrency.RecurringTaskWithMinimumInterval;
import de.syrazo.utilities.disposeable.AbstractDisposeable;
import de.syrazo.utilities.disposeable.Disposeable;

import javax.annotation.Nonnull;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Attaches content adapters that run a task on model changes; the class cannot be instantiated.
 */
public final class ModificationAdapter {

    private static final class ModificationDetector extends EContentAdapter {
        
        private final static Logger LOGGER = LoggerFactory.getLogger(ModificationDetector.class);
        private final boolean ignoreTransient;
        private final boolean ignoreDerived;
        private final Runnable task;

        ModificationDetector(Runnable runnable, boolean ignoreTransientFeatures, boolean ignoreDerivedFeatures) {
            if (runnable == null) {
                throw new IllegalArgumentException("'runnable' argument must not be null");
            }
            ignoreTransient = ignoreTransientFeatures;
            ignoreDerived = ignoreDerivedFeatures;
            task = runnable;
        }

        @Override
        public void notifyChanged(Notification notification) {
            // Must run before any early return: EContentAdapter uses it to attach itself to newly
            // contained objects and detach from removed ones, which keeps the whole subtree
            // observed.
            super.notifyChanged(notification);

            // Sent when this detector itself is removed, for example on dispose; this is not a
            // model change.
            if (notification.getEventType() == Notification.REMOVING_ADAPTER) {
                return;
            }

            Object feature = notification.getFeature();

            // Notifications without a structural feature are never filtered and always run the
            // task.
            if (feature instanceof EStructuralFeature) {
                EStructuralFeature eStructuralFeature = (EStructuralFeature) feature;
                if (ignoreTransient && eStructuralFeature.isTransient()) {
                    return;
                }
                if (ignoreDerived && eStructuralFeature.isDerived()) {
                    return;
                }
            }

            // A failing task is logged so the exception does not propagate into the code that
            // changed the model.
            try {
                task.run();
            } catch (RuntimeException e) {
                LOGGER.error("Failed to execute task after a model modification has been detected", e);
            }
        }
    }

    /**
     * Turns each change notification into a scheduleExecution call instead of running the task on
     * the notifying thread.
     */
    private static final class RecurringTaskWithMinimumIntervalRunnable implements Runnable {
        private final RecurringTaskWithMinimumInterval recurringTask;

        RecurringTaskWithMinimumIntervalRunnable(RecurringTaskWithMinimumInterval task) {
            if (task == null) {
                throw new IllegalArgumentException("'task' argument must not be null");
            }
            recurringTask = task;
        }

        @Override
        public void run() {
            recurringTask.scheduleExecution();
        }
    }

    private ModificationAdapter() {
        // Thrown so that instances cannot be created even through reflection.
        throw new UnsupportedOperationException();
    }

    /**
     * Runs the given {@link RecurringTaskWithMinimumInterval} whenever the content of the passed
     * {@link Notifier} has been changed.
     * 
     * @param element
     *            The element to listen to.
     * @param task
     *            The {@link RecurringTaskWithMinimumInterval} to schedule.
     * @return A {@link Disposeable} to stop listening or destroy this mechanism.
     * @see #runOnModification(Notifier, Runnable, boolean, boolean)
     */
    @Nonnull
    public static Disposeable runOnModification(Notifier element, RecurringTaskWithMinimumInterval task) {
        // Transient and derived features are ignored by default.
        return runOnModification(element, task, true, true);
    }

    /**
     * Runs the given {@link RecurringTaskWithMinimumInterval} whenever the content of the passed
     * {@link Notifier} has been changed.
     * 
     * @param element
     *            The element to listen to.
     * @param task
     *            The {@link RecurringTaskWithMinimumInterval} to schedule.
     * @param ignoreTransientFeatures
     *            If transient {@link EStructuralFeature}s should be ignored.
     * @param ignoreDerivedFeatures
     *            If derived {@link EStructuralFeature}s should be ignored.
     * @return A {@link Disposeable} to stop listening or destroy this mechanism.
     * @see #runOnModification(Notifier, Runnable, boolean, boolean)
     */
    @Nonnull
    public static Disposeable runOnModification(Notifier element, RecurringTaskWithMinimumInterval task, boolean ignoreTransientFeatures, boolean ignoreDerivedFeatures) {
        return runOnModification(element, new RecurringTaskWithMinimumIntervalRunnable(task), ignoreTransientFeatures, ignoreDerivedFeatures);
    }

    /**
     * Runs the given {@link Runnable} whenever the content of the passed {@link Notifier} has been changed.
     * 
     * @param element
     *            The element to listen to.
     * @param runnable
     *            The {@link Runnable} to execute.
     * @return A {@link Disposeable} to stop listening or destroy this mechanism.
     * @see #runOnModification(Notifier, Runnable, boolean, boolean)
     */
    public static Disposeable runOnModification(Notifier element, Runnable runnable) {
        return runOnModification(element, runnable, true, true);
    }

    /**
     * Runs the given {@link Runnable} whenever the content of the passed {@link Notifier} has been changed.
     * 
     * @param element
     *            The element to listen to.
     * @param runnable
     *            The {@link Runnable} to execute.
     * @param ignoreTransientFeatures
     *            If transient {@link EStructuralFeature}s should be ignored.
     * @param ignoreDerivedFeatures
     *            If derived {@link EStructuralFeature}s should be ignored.
     * @return A {@link Disposeable} to stop listening or destroy this mechanism.
     */
    @Nonnull
    public static Disposeable runOnModification(final Notifier element, Runnable runnable, boolean ignoreTransientFeatures, boolean ignoreDerivedFeatures) {
        if (element == null) {
            throw new IllegalArgumentException("'element' argument must not be null");
        }

        // A null runnable fails here, before anything is attached to the element.
        final ModificationDetector detector = new ModificationDetector(runnable, ignoreTransientFeatures, ignoreDerivedFeatures);
        element.eAdapters().add(detector);

        return new AbstractDisposeable() {

            @Override
            protected void disposeHook() {
                // Removing the content adapter also detaches it from the contained objects it was
                // attached to.
                element.eAdapters().remove(detector);
            }
        };
    }
}
