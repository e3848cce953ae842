/*
 * Registers the main, language and items configuration files and builds the cache container that
 * the rest of the plugin reads. Construction runs load at once. unload clears the registry, which
 * lets a later load register the files again, since load does nothing while the registry holds
 * entries.
 */
package org.pririnia.plugin.sdhubpvp.bootstrap;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.config.ConfigBuilder;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;

public class ConfigBootstrap implements Bootstrap {

    private final JavaPlugin plugin;
    private final ConfigRegistry configRegistry;
    /**
     * Set only by load. It stays null if load returned early because the registry was not empty.
     */
    private ConfigCacheContainer configCacheContainer;

    public ConfigBootstrap(JavaPlugin plugin, ConfigRegistry configRegistry) {
        this.plugin = plugin;
        this.configRegistry = configRegistry;
        load();
    }

    @Override
    public void load() {
        // Guard against registering twice. Once any file has been added, repeated load calls
        // return without touching the registry or rebuilding the container.
        if (!configRegistry.isEmpty()) return;
        // All three files use the same builder settings: auto-updating, versioning and '.' as the
        // path separator. Only the name and resource name differ, and both come from the
        // ConfigKey.
        configRegistry.add(ConfigKey.MAIN, createBuilder()
                .plugin(plugin)
                .autoUpdating(true)
                .name(ConfigKey.MAIN.getName())
                .resourceName(ConfigKey.MAIN.getResourceName())
                .separator('.')
                .versioning(true)
                .build()
        );
        configRegistry.add(ConfigKey.LANG, createBuilder()
                .plugin(plugin)
                .autoUpdating(true)
                .name(ConfigKey.LANG.getName())
                .resourceName(ConfigKey.LANG.getResourceName())
                .separator('.')
                .versioning(true)
                .build()
        );
        configRegistry.add(ConfigKey.ITEMS, createBuilder()
                .plugin(plugin)
                .autoUpdating(true)
                .name(ConfigKey.ITEMS.getName())
                .resourceName(ConfigKey.ITEMS.getResourceName())
                .separator('.')
                .versioning(true)
                .build()
        );
        // The container is built after all three files are registered, since it is created from
        // the registry. init then fills its caches.
        this.configCacheContainer = new ConfigCacheContainer(configRegistry);
        configCacheContainer.init();
    }

    @Override
    public void unload() {
        configRegistry.clear();
    }

    /**
     * A fresh builder per file keeps settings from one file out of the next.
     */
    private ConfigBuilder createBuilder() {
        return new ConfigBuilder();
    }

    public ConfigCacheContainer getConfigCacheContainer() {
        return configCacheContainer;
    }
}
