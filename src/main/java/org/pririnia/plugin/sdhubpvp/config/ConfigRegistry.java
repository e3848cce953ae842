/*
 * Holds at most one Config per ConfigKey and can reload all of them. Lookups return Optional, so
 * the caches and ReloadHandler can fall back to null when a key was never registered. reloadAll
 * handles each file on its own, so one broken YAML does not stop the rest from reloading.
 */
package org.pririnia.plugin.sdhubpvp.config;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;
import org.pririnia.plugin.sdhubpvp.internal.registry.impl.KeyedRegistry;

public class ConfigRegistry implements KeyedRegistry<ConfigKey, Config> {
    private final Map<ConfigKey, Config> configs;

    public ConfigRegistry() {
        // EnumMap iterates in ConfigKey declaration order, which is the order reloadAll and
        // getStream visit configs.
        this.configs = new EnumMap<>(ConfigKey.class);
    }

    /**
     * Reloads all registered config files. A config that fails to reload
     * is logged and skipped.
     */
    public void reloadAll() {
        if (this.configs.isEmpty()) {
            return;
        }

        // Config wraps its IOExceptions in RuntimeExceptions.
        this.configs.values().forEach(config -> {
            try {
                config.reload();
            } catch (RuntimeException e) {
                final JavaPlugin plugin = config.getPlugin();

                plugin.getLogger().severe("Could not reload " + config.getName());
                plugin.getLogger().severe("Stackrace:");

                // The stack trace goes to standard error, not through the plugin logger like the
                // lines around it.
                e.printStackTrace();
                plugin.getLogger().severe("Skipping it. Continuing with the others...");
            }
        });
    }

    @Override
    public Optional<Config> get(ConfigKey configKey) {
        return Optional.ofNullable(this.configs.get(configKey));
    }

    @Override
    public void add(ConfigKey key, Config value) {
        // Adding under a key that is already present replaces the earlier Config.
        this.configs.put(key, value);
    }

    @Override
    public void remove(ConfigKey key) {
        this.configs.remove(key);
    }

    @Override
    public boolean contains(ConfigKey key) {
        return this.configs.containsKey(key);
    }

    @Override
    public int size() {
        return this.configs.size();
    }

    @Override
    public boolean isEmpty() {
        return this.configs.isEmpty();
    }

    @Override
    public void clear() {
        this.configs.clear();
    }

    @Override
    public Stream<Config> getStream() {
        return this.configs.values().stream();
    }

    @Override
    public Collection<Config> getCollection() {
        // Returns the map's live values view, so later add or remove calls show through it.
        return this.configs.values();
    }
}
