package org.pririnia.plugin.sdhubpvp.internal.scheduler;

/**
 * Represents a generic scheduler interface for managing task execution.
 *
 * <p>This interface defines the contract for schedulers that can start and stop
 * tasks.</p>
 */
public interface Scheduler {

    /**
     * Starts the scheduled task.
     */
    void startTask();

    /**
     * Stops the scheduled task.
     */
    void stopTask();
}
