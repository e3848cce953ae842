/*
 * Runs per-player countdowns that switch the mode on or off after a configured number of seconds.
 * Each countdown is a repeating scheduler task stored in one of two maps keyed by player UUID; an
 * entry means that countdown is running. While seconds remain, each run sends the countdown
 * message, sound and title. The run that finds zero calls PlayerModeService.setMode and removes
 * its own task. The remove methods and clearAll cancel tasks and drop entries. The two countdowns
 * are independent of each other, so callers decide whether to cancel one before starting the
 * other.
 */
package org.pririnia.plugin.sdhubpvp.mode.timer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.cache.main.GeneralConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.main.SoundConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.message.MessageConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.message.TitleConfigCache;
import org.pririnia.plugin.sdhubpvp.mode.PlayerModeService;
import org.pririnia.plugin.sdhubpvp.util.AudienceUtils;
import org.pririnia.plugin.sdhubpvp.util.ConfigUtils;

public class TimerService {

    private final JavaPlugin plugin;

    private final Map<UUID, BukkitTask> activationCountdownTasks;
    private final Map<UUID, BukkitTask> deactivationCountdownTasks;

    private final PlayerModeService modeService;
    private final ConfigCacheContainer configCacheContainer;
    private final GeneralConfigCache generalConfigCache;
    private final SoundConfigCache soundConfigCache;
    private final MessageConfigCache messageConfigCache;
    private final TitleConfigCache titleConfigCache;

    public TimerService(JavaPlugin plugin, PlayerModeService modeService, ConfigCacheContainer configCacheContainer) {
        this.plugin = plugin;
        this.modeService = modeService;
        this.configCacheContainer = configCacheContainer;
        this.activationCountdownTasks = new HashMap<>();
        this.deactivationCountdownTasks = new HashMap<>();

        this.generalConfigCache = configCacheContainer.getGeneralConfigCache();
        this.soundConfigCache = configCacheContainer.getSoundConfigCache();
        this.messageConfigCache = configCacheContainer.getMessageConfigCache();
        this.titleConfigCache = configCacheContainer.getTitleConfigCache();
    }

    /**
     * A second call while this player's activation countdown exists is ignored, so the timer is
     * not restarted.
     */
    public void addPlayer(Player player) {
        if(activationCountdownTasks.containsKey(player.getUniqueId())) {
            return;
        }

        // With an activation time of 3, the player sees 3, 2 and 1 on the first three runs, one
        // second apart, and the mode switches on at the fourth run. A time of 0 or less switches
        // it on at the first run.
        AtomicInteger seconds = new AtomicInteger(generalConfigCache.getActivationTime());
        // The message template is captured once here, so a reload during the countdown does not
        // change it. The title, by contrast, is read from the cache on every run.
        String message = messageConfigCache.getActivationMessage();

        // Starts with no delay and repeats every 20 ticks, which is one second at the normal rate
        // of 20 ticks per second.
        BukkitTask bukkitTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if(seconds.get() <= 0) {
                modeService.setMode(player, true);

                // The lambda cannot refer to the local bukkitTask, so it looks up its own task in
                // the map. This relies on the put below having run before the count reaches zero.
                activationCountdownTasks.get(player.getUniqueId()).cancel();
                activationCountdownTasks.remove(player.getUniqueId());
                return;
            }

            String formatted = message.replace("%seconds%", String.valueOf(seconds.get()));
            AudienceUtils.sendMessage(player, formatted);
            AudienceUtils.sendSound(player, ConfigUtils.splitSound(soundConfigCache.getCountdownSound()));
            AudienceUtils.sendTitle(player, ConfigUtils.splitTitle(titleConfigCache.getCountdownTitle()
                    .replace("%seconds%", String.valueOf(seconds.get()))));

            seconds.getAndDecrement();

        }, 0L, 20L);

        activationCountdownTasks.put(player.getUniqueId(), bukkitTask);
    }

    /**
     * Cancels a pending activation without switching the mode. Does nothing if no activation
     * countdown is running.
     */
    public void removeFromActivationTimer(Player player) {
        BukkitTask task = activationCountdownTasks.get(player.getUniqueId());
        if(task == null) {
            return;
        }

        task.cancel();
        activationCountdownTasks.remove(player.getUniqueId());
    }

    public void removeFromDeactivationTimer(Player player) {
        BukkitTask task = deactivationCountdownTasks.get(player.getUniqueId());
        if(task == null) {
            return;
        }

        task.cancel();
        deactivationCountdownTasks.remove(player.getUniqueId());
    }

    /**
     * Mirrors addPlayer, but uses the deactivation time, message and map. It shares the same
     * countdown sound and title.
     */
    public void removePlayer(Player player) {
        if(deactivationCountdownTasks.containsKey(player.getUniqueId())) {
            return;
        }

        AtomicInteger seconds = new AtomicInteger(generalConfigCache.getDeactivationTime());
        String message = messageConfigCache.getDeactivationMessage();

        BukkitTask bukkitTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if(seconds.get() <= 0) {
                // setMode(false) restores the inventory saved on activation, or clears the
                // inventory if none was saved.
                modeService.setMode(player, false);

                deactivationCountdownTasks.get(player.getUniqueId()).cancel();
                deactivationCountdownTasks.remove(player.getUniqueId());
                return;
            }

            String formatted = message.replace("%seconds%", String.valueOf(seconds.get()));
            AudienceUtils.sendMessage(player, formatted);
            AudienceUtils.sendSound(player, ConfigUtils.splitSound(soundConfigCache.getCountdownSound()));
            AudienceUtils.sendTitle(player, ConfigUtils.splitTitle(titleConfigCache.getCountdownTitle()
                    .replace("%seconds%", String.valueOf(seconds.get()))));

            seconds.getAndDecrement();

        }, 0L, 20L);

        deactivationCountdownTasks.put(player.getUniqueId(), bukkitTask);
    }

    /**
     * Cancels every running countdown without calling setMode, so no player's mode changes here.
     * Tasks are cancelled before the maps are cleared so that none are left running untracked.
     */
    public void clearAll() {
        activationCountdownTasks.forEach((uuid, task) -> task.cancel());
        deactivationCountdownTasks.forEach((uuid, task) -> task.cancel());

        activationCountdownTasks.clear();
        deactivationCountdownTasks.clear();
    }

}
