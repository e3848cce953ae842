/*
 * Picks the player data repository for the given database service through PlayerRepositoryProvider
 * as soon as it is constructed. If that choice throws a RuntimeException, the error and stack
 * trace are logged and the plugin is disabled. In that case the repository field stays null for
 * callers of getPlayerDataRepository.
 */
package org.pririnia.plugin.sdhubpvp.bootstrap;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.database.service.DatabaseService;
import org.pririnia.plugin.sdhubpvp.players.repo.PlayerRepositoryProvider;
import org.pririnia.plugin.sdhubpvp.storage.repository.PlayerDataRepository;

public class RepositoryBootstrap implements Bootstrap {

    private final JavaPlugin plugin;
    private final DatabaseService databaseService;
    private PlayerRepositoryProvider playerRepositoryProvider;
    private PlayerDataRepository playerDataRepository;

    public RepositoryBootstrap(JavaPlugin plugin, DatabaseService databaseService) {
        this.plugin = plugin;
        this.databaseService = databaseService;
        load();
    }

    @Override
    public void load() {
        // The provider is kept in a field, but only load uses it.
        playerRepositoryProvider = new PlayerRepositoryProvider(databaseService);
        // Only unchecked exceptions are caught here. Anything else thrown by the provider
        // propagates out of the constructor.
        try {
            playerDataRepository = playerRepositoryProvider.getCorrectRepository();
        } catch (RuntimeException e) {
            plugin.getLogger().severe("Could not initialize a repository. This is necessary to");
            plugin.getLogger().severe("the plugin to work. Please contact the developer.");
            plugin.getLogger().severe("Stackrace:");
            e.printStackTrace();
            plugin.getLogger().severe("Shutting down...");
            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
    }

    /**
     * Returns null when load caught an exception and never assigned the repository.
     */
    public PlayerDataRepository getPlayerDataRepository() {
        return playerDataRepository;
    }
}
