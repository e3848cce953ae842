/*
 * Creates the database service from the plugin and the config caches and sets it up as soon as it
 * is constructed. A failed setup logs two severe lines and asks the server to disable the plugin.
 * The service object is still kept and returned by getDatabaseService. unload closes it only when
 * it exists and is not already closed.
 */
package org.pririnia.plugin.sdhubpvp.bootstrap;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.database.provider.DatabaseProvider;
import org.pririnia.plugin.sdhubpvp.database.service.DatabaseService;

public class DatabaseBootstrap implements Bootstrap {

    private final JavaPlugin plugin;
    private final ConfigCacheContainer configCacheContainer;
    private DatabaseService databaseService;

    public DatabaseBootstrap(JavaPlugin plugin, ConfigCacheContainer configCacheContainer) {
        this.plugin = plugin;
        this.configCacheContainer = configCacheContainer;
        load();
    }

    @Override
    public void load() {
        DatabaseProvider databaseProvider = new DatabaseProvider(plugin);
        databaseService = new DatabaseService(plugin, databaseProvider, configCacheContainer);
        // setupDatabase reports failure through its boolean result rather than by throwing, so the
        // check below is the only failure path here.
        boolean success = databaseService.setupDatabase();
        if (!success) {
            plugin.getLogger().severe("Could not setup the database.");
            plugin.getLogger().severe("The plugin will shutdown.");
            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
    }

    @Override
    public void unload() {
        // The null check covers a load that never assigned the service. The isClosed check avoids
        // closing the same service twice.
        if (databaseService != null && !databaseService.isClosed()) {
            databaseService.close();
        }
    }

    public DatabaseService getDatabaseService() {
        return databaseService;
    }
}
