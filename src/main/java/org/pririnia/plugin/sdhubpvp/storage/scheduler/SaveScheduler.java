/*
 * Writes modified player data from the PlayerRegistry to the repository on Paper's async
 * scheduler, at an interval in minutes taken from the general config. Periodic saving starts only
 * after startTask. stopTask cancels the task and then does one final blocking save.
 */
package org.pririnia.plugin.sdhubpvp.storage.scheduler;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.cache.main.GeneralConfigCache;
import org.pririnia.plugin.sdhubpvp.internal.scheduler.Scheduler;
import org.pririnia.plugin.sdhubpvp.players.PlayerRegistry;
import org.pririnia.plugin.sdhubpvp.storage.repository.PlayerDataRepository;

public class SaveScheduler implements Scheduler {

    private final JavaPlugin plugin;
    private final PlayerDataRepository playerDataRepository;
    private final ConfigCacheContainer configCacheContainer;
    private final PlayerRegistry playerRegistry;

    private int period;

    private final GeneralConfigCache generalConfigCache;

    private ScheduledTask scheduledTask;

    public SaveScheduler(JavaPlugin plugin, PlayerDataRepository playerDataRepository, ConfigCacheContainer configCacheContainer, PlayerRegistry playerRegistry) {
        this.configCacheContainer = configCacheContainer;
        this.plugin = plugin;
        this.playerDataRepository = playerDataRepository;
        this.playerRegistry = playerRegistry;
        this.generalConfigCache = configCacheContainer.getGeneralConfigCache();
        this.period = 0;
    }

    @Override
    public void startTask() {
        // The interval is read from the cache on each start, and zero or a negative value disables
        // periodic saving.
        this.period = generalConfigCache.getSaveInterval();
        if (period > 0)
            scheduledTask = plugin.getServer().getAsyncScheduler().runAtFixedRate(plugin, (task) -> save(), 0L, period, TimeUnit.MINUTES);
    }

    @Override
    public void stopTask() {
        if (scheduledTask != null && !scheduledTask.isCancelled())
            scheduledTask.cancel();

        // This final save runs even when no task was scheduled.
        save();
    }

    public void save() {
        plugin.getLogger().info("Saving player information into database...");
        // join blocks the calling thread until every write finishes, and throws
        // CompletionException if any write failed.
        playerDataRepository.saveAll(playerRegistry).join();
    }
}
