/*
 * Rebuilds the plugin's runtime state after a configuration reload, for every online player.
 * reloadConfigurations first tears down player modes, timers and the handed-out items, then
 * reloads the config files and their caches. It then installs the item definition again from the
 * refreshed general cache and the ITEMS config, gives the item back out and finally reloads kits.
 * The cache container must have been initialised first, otherwise the general cache passed to
 * loadItem is null.
 */
package org.pririnia.plugin.sdhubpvp.command.subcommand.impl.auxiliar;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;
import org.pririnia.plugin.sdhubpvp.kit.KitReload;
import org.pririnia.plugin.sdhubpvp.mode.PlayerModeService;
import org.pririnia.plugin.sdhubpvp.mode.item.ItemModeProvider;
import org.pririnia.plugin.sdhubpvp.mode.timer.TimerService;

/**
 * Responsible for many things related to the reloading of the configuration
 * files and their data.
 */
public class ReloadHandler {
    private final ConfigCacheContainer configCacheContainer;
    private final ConfigRegistry configRegistry;
    private final ItemModeProvider itemModeProvider;
    private final PlayerModeService playerModeService;
    private final TimerService timerService;

    private final KitReload kitReload;

    public ReloadHandler(ConfigCacheContainer configCacheContainer, ConfigRegistry configRegistry, ItemModeProvider itemModeProvider,
                         PlayerModeService playerModeService, TimerService timerService, KitReload kitReload) {
        this.configCacheContainer = configCacheContainer;
        this.configRegistry = configRegistry;
        this.itemModeProvider = itemModeProvider;
        this.playerModeService = playerModeService;
        this.timerService = timerService;
        this.kitReload = kitReload;
    }

    public void reloadConfigurations() {
        final Collection<? extends Player> players = Bukkit.getOnlinePlayers();

        // Clear
        this.playerModeService.clearForAll(players);
        this.timerService.clearAll();
        // Items are removed while the old item definition is still loaded, because loadItem below
        // replaces that definition.
        this.itemModeProvider.removeForAll(players);

        // Reload
        this.configCacheContainer.reload();

        // Reload items
        this.itemModeProvider.loadItem(this.configCacheContainer.getGeneralConfigCache(), this.configRegistry.get(ConfigKey.ITEMS).orElse(null));
        // Runs after loadItem has taken values from the reloaded caches; if no ITEMS config is
        // registered, loadItem was given null.
        this.itemModeProvider.giveForAll(players);

        // Reload kit
        this.kitReload.reload();
    }
}
