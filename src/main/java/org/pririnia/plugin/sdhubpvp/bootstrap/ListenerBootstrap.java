/*
 * Builds three event handlers and registers one PlayerListener that delegates to them. The general
 * handler gets the mode, item, timer, registry and config objects. The join handler gets the
 * update checker, repository, registry, config and items. The leave handler gets the registry,
 * mode service and repository. Construction runs load immediately, and unload is not overridden,
 * so nothing here unregisters the listener.
 */
package org.pririnia.plugin.sdhubpvp.bootstrap;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.listener.PlayerListener;
import org.pririnia.plugin.sdhubpvp.listener.handler.PlayerHandler;
import org.pririnia.plugin.sdhubpvp.listener.handler.PlayerJoinHandler;
import org.pririnia.plugin.sdhubpvp.listener.handler.PlayerLeaveHandler;
import org.pririnia.plugin.sdhubpvp.mode.PlayerModeService;
import org.pririnia.plugin.sdhubpvp.mode.item.ItemModeProvider;
import org.pririnia.plugin.sdhubpvp.mode.timer.TimerService;
import org.pririnia.plugin.sdhubpvp.players.PlayerRegistry;
import org.pririnia.plugin.sdhubpvp.storage.repository.PlayerDataRepository;
import org.pririnia.plugin.sdhubpvp.updatechecker.AbstractChecker;

public class ListenerBootstrap implements Bootstrap {

    private final JavaPlugin plugin;
    private final PlayerModeService playerModeService;
    private final TimerService timerService;
    private final PlayerRegistry playerRegistry;
    private final ConfigCacheContainer configCacheContainer;
    private final AbstractChecker abstractChecker;
    private final PlayerDataRepository playerDataRepository;
    private final ItemModeProvider itemModeProvider;

    /**
     * Every dependency is stored before load runs, because load passes each of them into the
     * handlers.
     */
    public ListenerBootstrap(JavaPlugin plugin, PlayerModeService playerModeService, TimerService timerService, PlayerRegistry playerRegistry, ConfigCacheContainer configCacheContainer, AbstractChecker abstractChecker, PlayerDataRepository playerDataRepository, ItemModeProvider itemModeProvider) {
        this.plugin = plugin;
        this.playerModeService = playerModeService;
        this.timerService = timerService;
        this.playerRegistry = playerRegistry;
        this.configCacheContainer = configCacheContainer;
        this.abstractChecker = abstractChecker;
        this.playerDataRepository = playerDataRepository;
        this.itemModeProvider = itemModeProvider;
        load();
    }

    @Override
    public void load() {
        // The plugin manager is taken from the server the plugin is running on.
        PluginManager pluginManager = plugin.getServer().getPluginManager();
        PlayerHandler playerHandler = new PlayerHandler(plugin, playerModeService, itemModeProvider, timerService, playerRegistry, configCacheContainer);
        // The join handler is the only one that receives the update checker.
        PlayerJoinHandler playerJoinHandler = new PlayerJoinHandler(plugin, abstractChecker, playerRegistry, playerDataRepository, configCacheContainer, itemModeProvider);
        // Both the join and leave handlers receive the player data repository, so players can be
        // read and written as they come and go.
        PlayerLeaveHandler playerLeaveHandler = new PlayerLeaveHandler(plugin, playerRegistry, playerModeService, playerDataRepository);
        // A single listener object carries all three handlers and is registered under this plugin
        // as owner.
        pluginManager.registerEvents(new PlayerListener(plugin, playerHandler, playerJoinHandler, playerLeaveHandler), plugin);
    }
}
