// Stand-in for the Paper 1.21 server API (no registry serves it): a task on the main thread's tick loop.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();

    boolean isCancelled();
}
