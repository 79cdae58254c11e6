package de.syrazo.utilities.concurrency;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a task on a background daemon thread when asked to. Requests that arrive while a run is
 * pending are folded into that run, and two runs start at least the minimum interval apart.
 */
public final class RecurringTaskWithMinimumInterval {

  @Nonnull
  private static final Logger LOGGER = LoggerFactory.getLogger(RecurringTaskWithMinimumInterval.class);

  @Nonnull
  private final Runnable task;
  @Nonnegative
  private final long minimumInterval;
  @Nonnull
  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
    Thread thread = new Thread(runnable, RecurringTaskWithMinimumInterval.class.getSimpleName());
    thread.setDaemon(true);
    return thread;
  });
  @Nonnull
  private final AtomicBoolean pending = new AtomicBoolean(false);
  private volatile long lastStart;

  public RecurringTaskWithMinimumInterval(@Nonnull final Runnable task, @Nonnegative final long minimumIntervalMillis) {
    this.task = Validate.notNull(task, "'task' must not be null");
    minimumInterval = minimumIntervalMillis;
  }

  public void scheduleExecution() {
    if (pending.compareAndSet(false, true)) {
      long delay = Math.max(0, lastStart + minimumInterval - System.currentTimeMillis());
      executor.schedule(this::run, delay, TimeUnit.MILLISECONDS);
    }
  }

  private void run() {
    // Cleared before the task runs, so a change during the run schedules the next one.
    pending.set(false);
    lastStart = System.currentTimeMillis();
    try {
      task.run();
    } catch (RuntimeException e) {
      LOGGER.error("Recurring task failed", e);
    }
  }

}
