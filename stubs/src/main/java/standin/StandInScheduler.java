// Stand-in server for Paper: the tick scheduler (tasks run on whichever thread calls tick) and the async scheduler (daemon threads).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class StandInScheduler implements BukkitScheduler, AsyncScheduler {
    private final StandInServer server;
    private final List<SyncTask> tasks = new ArrayList<>();
    private final List<AsyncTask> asyncTasks = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "standin-async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    StandInScheduler(StandInServer server) {
        this.server = server;
    }

    private static final class SyncTask implements BukkitTask {
        final Plugin plugin;
        final Runnable task;
        final long period;
        long nextRun;
        boolean done;
        volatile boolean cancelled;

        SyncTask(Plugin plugin, Runnable task, long period, long nextRun) {
            this.plugin = plugin;
            this.task = task;
            this.period = period;
            this.nextRun = nextRun;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    private static final class AsyncTask implements ScheduledTask {
        final Plugin plugin;
        volatile Future<?> future;
        volatile boolean cancelled;

        AsyncTask(Plugin plugin) {
            this.plugin = plugin;
        }

        @Override
        public void cancel() {
            cancelled = true;
            Future<?> running = future;
            if (running != null) running.cancel(false);
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period == 0 ? 1 : period);
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
        checkEnabled(plugin);
        SyncTask scheduled = new SyncTask(plugin, task, period, currentTick + Math.max(1, delay));
        tasks.add(scheduled);
        return scheduled;
    }

    private static void checkEnabled(Plugin plugin) {
        // Bukkit throws its IllegalPluginAccessException here instead.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register a task while disabled");
    }

    /** Advances one tick, running the due tasks in the order they were scheduled. */
    void tick() {
        // Sync tasks run only when tick is called, on the caller's thread; no server thread ticks
        // them by itself as in Paper.
        List<SyncTask> due;
        synchronized (this) {
            currentTick++;
            tasks.removeIf(task -> task.cancelled || task.done);
            due = tasks.stream().filter(task -> task.nextRun <= currentTick).toList();
        }
        for (SyncTask task : due) {
            if (task.cancelled) continue;
            if (task.period > 0) {
                task.nextRun += task.period;
            } else {
                task.done = true;
            }
            try {
                task.task.run();
            } catch (Throwable e) {
                server.log("WARNING", task.plugin.getName(), "A task generated an exception: " + e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelay, long period, TimeUnit unit) {
        checkEnabled(plugin);
        AsyncTask scheduled = new AsyncTask(plugin);
        scheduled.future = executor.scheduleAtFixedRate(() -> {
            if (scheduled.cancelled) return;
            try {
                task.accept(scheduled);
            } catch (Throwable e) {
                server.log("WARNING", plugin.getName(), "An async task generated an exception: " + e);
                e.printStackTrace();
            }
        }, initialDelay, period, unit);
        if (scheduled.cancelled) scheduled.future.cancel(false);
        asyncTasks.add(scheduled);
        return scheduled;
    }

    /** Cancels every sync and async task of the plugin. */
    void cancelTasks(Plugin plugin) {
        synchronized (this) {
            tasks.stream().filter(task -> task.plugin == plugin).forEach(SyncTask::cancel);
        }
        asyncTasks.stream().filter(task -> task.plugin == plugin).forEach(AsyncTask::cancel);
        asyncTasks.removeIf(task -> task.plugin == plugin);
    }
}
