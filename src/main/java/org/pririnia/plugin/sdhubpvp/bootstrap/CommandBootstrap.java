/*
 * Registers the plugin's root command with reload, get, give and set subcommands. The constructor
 * stores every dependency and then calls load, so building the object is enough to register the
 * commands. It keeps no handle to the root command and does not override unload. The reload
 * subcommand gets a ReloadHandler holding the config, item, mode, timer and kit objects, so it can
 * refresh them together.
 */
package org.pririnia.plugin.sdhubpvp.bootstrap;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.command.RootCommand;
import org.pririnia.plugin.sdhubpvp.command.subcommand.impl.GetCommand;
import org.pririnia.plugin.sdhubpvp.command.subcommand.impl.GiveCommand;
import org.pririnia.plugin.sdhubpvp.command.subcommand.impl.ReloadCommand;
import org.pririnia.plugin.sdhubpvp.command.subcommand.impl.SetCommand;
import org.pririnia.plugin.sdhubpvp.command.subcommand.impl.auxiliar.ReloadHandler;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.kit.KitReload;
import org.pririnia.plugin.sdhubpvp.mode.PlayerModeService;
import org.pririnia.plugin.sdhubpvp.mode.item.ItemModeProvider;
import org.pririnia.plugin.sdhubpvp.mode.timer.TimerService;
import org.pririnia.plugin.sdhubpvp.players.PlayerRegistry;

public class CommandBootstrap implements Bootstrap {

    private final JavaPlugin plugin;
    private final ConfigCacheContainer configCacheContainer;
    private final ConfigRegistry configRegistry;
    private final ItemModeProvider itemModeProvider;
    private final PlayerModeService playerModeService;
    private final TimerService timerService;
    private final PlayerRegistry playerRegistry;
    private final KitReload kitReload;

    /**
     * All fields are assigned before load is called, because load reads every one of them. Moving
     * the call up would pass nulls into the subcommands.
     */
    public CommandBootstrap(JavaPlugin plugin, ConfigCacheContainer configCacheContainer, ConfigRegistry configRegistry, ItemModeProvider itemModeProvider, PlayerModeService playerModeService, TimerService timerService, PlayerRegistry playerRegistry, KitReload kitReload) {
        this.plugin = plugin;
        this.configCacheContainer = configCacheContainer;
        this.configRegistry = configRegistry;
        this.itemModeProvider = itemModeProvider;
        this.playerModeService = playerModeService;
        this.timerService = timerService;
        this.playerRegistry = playerRegistry;
        this.kitReload = kitReload;
        load();
    }

    @Override
    public void load() {
        // The root command receives the shared config cache container, as does each subcommand
        // below.
        RootCommand rootCommand = new RootCommand(plugin, configCacheContainer);
        // The first argument of each subcommand is the label it answers to. Reload is the only one
        // that gets a handler spanning config, items, modes, timers and kits.
        rootCommand.addSub(new ReloadCommand("reload", configCacheContainer, new ReloadHandler(configCacheContainer, configRegistry, itemModeProvider, playerModeService, timerService, kitReload)));
        rootCommand.addSub(new GetCommand("get", configCacheContainer, itemModeProvider));
        rootCommand.addSub(new GiveCommand("give", configCacheContainer, itemModeProvider));
        // Set takes the plugin and the player registry instead of the item provider that get and
        // give use.
        rootCommand.addSub(new SetCommand("set", plugin, configCacheContainer, playerRegistry));
        // configure and register run only after all four subcommands have been added, so the
        // registered command carries the full set.
        rootCommand.configure();
        rootCommand.register();
    }
}
