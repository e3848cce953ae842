package org.pririnia.plugin.sdhubpvp.config.enums;

/**
 * The plugin's config files. Each is written into the data folder from the jar resource of the
 * same name.
 */
public enum ConfigKey {
    MAIN("config.yml", "config.yml"),
    LANG("lang.yml", "lang.yml"),
    ITEMS("items.yml", "items.yml");

    private final String name;
    private final String resourceName;

    ConfigKey(String name, String resourceName) {
        this.name = name;
        this.resourceName = resourceName;
    }

    public String getName() {
        return name;
    }

    public String getResourceName() {
        return resourceName;
    }
}
