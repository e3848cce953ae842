// Stand-in for the Paper 1.21 server API (no registry serves it): a task of the async scheduler.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
    void cancel();

    boolean isCancelled();
}
