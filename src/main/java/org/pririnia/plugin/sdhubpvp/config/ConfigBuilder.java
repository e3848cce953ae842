/*
 * Fluent builder that collects the seven constructor arguments of Config and passes them on
 * unchanged. Each setter returns the builder so calls can be chained. validate rejects a missing
 * plugin, and create builds the Config, whose constructor loads the YAML file right away, so file
 * errors surface there.
 */
package org.pririnia.plugin.sdhubpvp.config;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.internal.builder.AbstractBuilder;

public class ConfigBuilder extends AbstractBuilder<Config> {
    private JavaPlugin plugin;
    private String name;
    private String resourceName;

    private char separator;
    private boolean versioning;
    private boolean downgrading;
    private boolean autoUpdating;

    public ConfigBuilder plugin(JavaPlugin plugin) {
        this.plugin = plugin;
        return this;
    }

    public ConfigBuilder name(String name) {
        this.name = name;
        return this;
    }

    public ConfigBuilder resourceName(String resourceName) {
        this.resourceName = resourceName;
        return this;
    }

    public ConfigBuilder separator(char separator) {
        this.separator = separator;
        return this;
    }

    public ConfigBuilder versioning(boolean versioning) {
        this.versioning = versioning;
        return this;
    }

    public ConfigBuilder downgrading(boolean downgrading) {
        this.downgrading = downgrading;
        return this;
    }

    public ConfigBuilder autoUpdating(boolean autoUpdating) {
        this.autoUpdating = autoUpdating;
        return this;
    }

    /**
     * Validates that the plugin of the config file has been set.
     */
    @Override
    public void validate() {
        // Only the plugin is checked; name, resourceName and the flags pass through as set, and
        // flags never set stay false.
        if (this.plugin == null)
            throw new RuntimeException("Plugin cannot be null!");
    }

    @Override
    protected Config create() {
        return new Config(this.plugin, this.name, this.resourceName, this.separator, this.versioning, this.downgrading, this.autoUpdating);
    }
}
