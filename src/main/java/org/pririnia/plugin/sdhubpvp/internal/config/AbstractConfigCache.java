/*
 * Config cache that loads its files and then its values at construction, and again on each reload
 * unless it was created as non-reloadable.
 */
package org.pririnia.plugin.sdhubpvp.internal.config;

import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;

public abstract class AbstractConfigCache implements ConfigCache {

    private final boolean reloadable;

    private final ConfigRegistry configRegistry;

    /**
     * Subclass overrides of both load methods run from here, before the subclass's own field
     * initializers.
     */
    public AbstractConfigCache(boolean reloadable, ConfigRegistry configRegistry) {
        this.reloadable = reloadable;
        this.configRegistry = configRegistry;

        loadRequiredConfigFiles();
        loadValues();
    }

    public void reload() {
        if (!reloadable) return;
        loadRequiredConfigFiles();
        loadValues();
    }

    public ConfigRegistry getConfigRegistry() {
        return configRegistry;
    }
}
