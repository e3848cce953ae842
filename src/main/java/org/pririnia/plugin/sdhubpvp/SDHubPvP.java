/*
 * Entry point that builds every subsystem by hand on enable and tears it down on disable. onEnable
 * creates the config, database and repository bootstraps in that order, because each bootstrap
 * constructor runs its own load and the next one reads the previous one's result. It then builds
 * the services from the config caches, followed by commands, listeners, the periodic save task and
 * placeholders. Bootstraps are kept in a list, so onDisable can unload them in reverse creation
 * order after the services that use them have been stopped.
 */
package org.pririnia.plugin.sdhubpvp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.bootstrap.Bootstrap;
import org.pririnia.plugin.sdhubpvp.bootstrap.CommandBootstrap;
import org.pririnia.plugin.sdhubpvp.bootstrap.ConfigBootstrap;
import org.pririnia.plugin.sdhubpvp.bootstrap.DatabaseBootstrap;
import org.pririnia.plugin.sdhubpvp.bootstrap.ListenerBootstrap;
import org.pririnia.plugin.sdhubpvp.bootstrap.RepositoryBootstrap;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;
import org.pririnia.plugin.sdhubpvp.hook.placeholderapi.PlaceholderHook;
import org.pririnia.plugin.sdhubpvp.hook.placeholderapi.Placeholders;
import org.pririnia.plugin.sdhubpvp.kit.GroupRegistry;
import org.pririnia.plugin.sdhubpvp.kit.KitCache;
import org.pririnia.plugin.sdhubpvp.kit.KitReload;
import org.pririnia.plugin.sdhubpvp.kit.provider.GroupProvider;
import org.pririnia.plugin.sdhubpvp.kit.provider.PlayerGroupProvider;
import org.bstats.bukkit.Metrics;
import org.pririnia.plugin.sdhubpvp.mode.PlayerModeRegistry;
import org.pririnia.plugin.sdhubpvp.mode.PlayerModeService;
import org.pririnia.plugin.sdhubpvp.mode.item.ItemCache;
import org.pririnia.plugin.sdhubpvp.mode.item.ItemModeProvider;
import org.pririnia.plugin.sdhubpvp.mode.timer.TimerService;
import org.pririnia.plugin.sdhubpvp.players.PlayerRegistry;
import org.pririnia.plugin.sdhubpvp.storage.scheduler.SaveScheduler;
import org.pririnia.plugin.sdhubpvp.updatechecker.AbstractChecker;
import org.pririnia.plugin.sdhubpvp.updatechecker.impl.ModrinthChecker;

public final class SDHubPvP extends JavaPlugin {

    /**
     * Bootstraps in creation order. onDisable reverses this list, so later bootstraps unload
     * before the earlier ones they were built from.
     */
    private final List<Bootstrap> bootstraps = new ArrayList<>();
    private ConfigRegistry configRegistry;
    private PlayerRegistry playerRegistry;
    /**
     * This and the following service fields are set in onEnable or initServices. onDisable
     * null-checks several of them because they stay null if onEnable never reached their
     * assignment.
     */
    private PlayerModeService playerModeService;
    private TimerService timerService;
    private ItemCache itemCache;
    private ItemModeProvider itemModeProvider;
    private GroupProvider groupProvider;
    private GroupRegistry groupRegistry;
    private PlayerGroupProvider playerGroupProvider;
    private KitCache kitCache;
    private PlayerModeRegistry playerModeRegistry;
    private SaveScheduler saveScheduler;
    private AbstractChecker updateChecker;
    private Placeholders placeholders;
    private PlaceholderHook placeholderHook;

    public void onEnable() {
        print();
        checkDataFolder();
        // Both registries exist before any bootstrap runs. ConfigBootstrap fills configRegistry,
        // and the command, listener, save and placeholder layers all share playerRegistry.
        configRegistry = new ConfigRegistry();
        playerRegistry = new PlayerRegistry();
        ConfigBootstrap configBootstrap = new ConfigBootstrap(this, configRegistry);
        bootstraps.add(configBootstrap);
        // The ConfigBootstrap constructor has already run load, so the cache container is built
        // here. The database service produced in this step feeds the repository bootstrap on the
        // next line.
        DatabaseBootstrap databaseBootstrap = new DatabaseBootstrap(this, configBootstrap.getConfigCacheContainer());
        bootstraps.add(databaseBootstrap);
        RepositoryBootstrap repositoryBootstrap = new RepositoryBootstrap(this, databaseBootstrap.getDatabaseService());
        bootstraps.add(repositoryBootstrap);
        // Services must exist before the command and listener bootstraps, which take them as
        // constructor arguments. initServices also reads the items config that ConfigBootstrap has
        // just registered.
        initServices(configBootstrap.getConfigCacheContainer());
        // KitReload bundles the group provider, group registry and kit cache, so the reload
        // subcommand can rebuild kits through them.
        CommandBootstrap commandBootstrap = new CommandBootstrap(this, configBootstrap.getConfigCacheContainer(), configRegistry, itemModeProvider, playerModeService, timerService, playerRegistry, new KitReload(groupProvider, groupRegistry, kitCache));
        bootstraps.add(commandBootstrap);
        // The update checker is created before the listeners and the placeholder hook, because
        // both take it.
        updateChecker = new ModrinthChecker(this, "https://api.modrinth.com/v2/project/sdhubpvp/version");
        ListenerBootstrap listenerBootstrap = new ListenerBootstrap(this, playerModeService, timerService, playerRegistry, configBootstrap.getConfigCacheContainer(), updateChecker, repositoryBootstrap.getPlayerDataRepository(), itemModeProvider);
        bootstraps.add(listenerBootstrap);
        // The save task starts only once the repository and player registry exist. onDisable stops
        // it first.
        saveScheduler = new SaveScheduler(this, repositoryBootstrap.getPlayerDataRepository(), configBootstrap.getConfigCacheContainer(), playerRegistry);
        saveScheduler.startTask();
        placeholders = new Placeholders(this, playerRegistry, playerModeService);
        placeholderHook = new PlaceholderHook(this, placeholders, updateChecker);
        placeholderHook.onEnable();
        new Metrics(this, 29313);
    }

    @Override
    public void onDisable() {
        if (saveScheduler != null) saveScheduler.stopTask();
        // Player modes are cleared for every online player while the timers, bootstraps and
        // registries still exist.
        if (playerModeService != null) playerModeService.clearForAll(Bukkit.getOnlinePlayers());
        if (timerService != null) timerService.clearAll();
        if (placeholderHook != null) placeholderHook.onDisable();
        // Reversing the list unloads bootstraps last-in first-out, so the database is closed
        // before the config registry is cleared. Clearing the list afterwards drops the unloaded
        // bootstraps.
        Collections.reverse(bootstraps);
        bootstraps.forEach(Bootstrap::unload);
        bootstraps.clear();
        // The registries are cleared last, after nothing that reads them is still running.
        if (groupRegistry != null) groupRegistry.clear();
        if (playerRegistry != null) playerRegistry.clear();
    }

    /**
     * Logs a banner. The version from the plugin description is filled into the %s slot through
     * String.formatted.
     */
    private void print() {
        getLogger().info((
                " \n" +
                " \n" +
                "     ▄▄▄▄▄▄▄   ▄▄▄▄   ▄▄▄▄▄▄▄   ▄▄▄▄▄▄▄   ▄▄▄   ▄▄▄ ▄▄▄▄▄ ▄▄▄▄▄▄▄    ▄▄▄▄▄▄▄\n" +
                "    █████▀▀▀ ▄██▀▀██▄ ███▀▀███▄ ███▀▀███▄ ███   ███  ███  ███▀▀███▄ ███▀▀▀▀▀\n" +
                "     ▀████▄  ███  ███ ███▄▄███▀ ███▄▄███▀ █████████  ███  ███▄▄███▀ ███▄▄\n" +
                "       ▀████ ███▀▀███ ███▀▀▀▀   ███▀▀▀▀   ███▀▀▀███  ███  ███▀▀██▄  ███\n" +
                "    ███████▀ ███  ███ ███       ███       ███   ███ ▄███▄ ███  ▀███ ▀███████\n" +
                " \n" +
                " \n" +
                "    • Plugin: SD-HubPvP\n" +
                "    • Version: %s\n" +
                "    • Enjoy the plugin!\n" +
                " \n" +
                " \n").formatted(this.getDescription().getVersion())
        );
    }

    /**
     * Creates the data folder and any missing parents if it is absent. It runs before any
     * bootstrap is built.
     */
    private void checkDataFolder() {
        if (!this.getDataFolder().exists()) this.getDataFolder().mkdirs();
    }

    /**
     * Builds services in dependency order: groups from the config registry, player groups from the
     * group registry, then items loaded from the general config cache and the ITEMS config. The
     * ITEMS argument is null when the Optional is empty. Kits are built from groups and items, the
     * mode service on top of kits, and the timer service on top of modes.
     */
    private void initServices(ConfigCacheContainer configCacheContainer) {
        groupProvider = new GroupProvider(configRegistry);
        groupRegistry = new GroupRegistry(groupProvider);
        playerGroupProvider = new PlayerGroupProvider(groupRegistry);
        playerModeRegistry = new PlayerModeRegistry();
        itemCache = new ItemCache(this);
        itemModeProvider = new ItemModeProvider(itemCache);
        itemModeProvider.loadItem(configCacheContainer.getGeneralConfigCache(), configRegistry.get(ConfigKey.ITEMS).orElse(null));
        kitCache = new KitCache(groupRegistry, itemModeProvider);
        playerModeService = new PlayerModeService(playerModeRegistry, playerGroupProvider, kitCache, configCacheContainer);
        timerService = new TimerService(this, playerModeService, configCacheContainer);
    }
}
