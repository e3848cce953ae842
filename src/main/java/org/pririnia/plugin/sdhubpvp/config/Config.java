/*
 * Wraps one YAML file in the plugin's data folder as a BoostedYAML document, seeded from a
 * resource bundled in the plugin jar. The constructor stores the settings and calls create at
 * once, so an instance either holds a loaded document or its construction threw. reload and save
 * then act on that document. Every IOException is rethrown as a RuntimeException, which
 * ConfigRegistry.reloadAll catches per file.
 */
package org.pririnia.plugin.sdhubpvp.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.plugin.java.JavaPlugin;
import dev.dejvokep.boostedyaml.YamlDocument;
import dev.dejvokep.boostedyaml.dvs.versioning.BasicVersioning;
import dev.dejvokep.boostedyaml.settings.general.GeneralSettings;
import dev.dejvokep.boostedyaml.settings.loader.LoaderSettings;
import dev.dejvokep.boostedyaml.settings.updater.UpdaterSettings;

public class Config {
    private final JavaPlugin plugin;
    private final String name;
    private final String resourceName;

    /**
     * Route separator for the general settings: with '.', a route such as "item.disable_drop" is
     * read as key disable_drop inside section item.
     */
    private final char separator;
    /**
     * When false, null is passed instead of updater settings, so the downgrading flag has no
     * effect.
     */
    private final boolean versioning;
    private final boolean downgrading;
    private final boolean autoUpdating;

    private YamlDocument yamlDocument;

    public Config(JavaPlugin plugin, String name, String resourceName, char separator, boolean versioning, boolean downgrading, boolean autoUpdating) {
        this.plugin = plugin;
        this.name = name;
        this.resourceName = resourceName;
        this.separator = separator;
        this.versioning = versioning;
        this.downgrading = downgrading;
        this.autoUpdating = autoUpdating;

        // This is a lifecycle method and has to be called as soon as the
        // instance is created.
        create();
    }

    /**
     * Creates the {@link YamlDocument} of this config file. Throws an
     * exception if there was an {@link IOException}
     */
    public void create() {
        // The file is resolved inside the data folder, so name "config.yml" points at config.yml
        // there; BoostedYAML creates it from the defaults when it does not exist.
        final File file = new File(this.plugin.getDataFolder(), this.name);

        // try-with-resources closes the bundled stream once the document is built. A missing
        // resource fails fast instead of producing a document without defaults.
        try (InputStream defaults = this.plugin.getResource(this.resourceName)) {
            if (defaults == null) {
                throw new IllegalStateException("No resource was found in the jar for this config file.");
            }

            // With versioning on, the route config_version is compared between the file and the
            // bundled defaults.
            this.yamlDocument = YamlDocument.create(file, defaults,
                    GeneralSettings.builder()
                            .setRouteSeparator(this.separator)
                            .build(),
                    this.versioning ? UpdaterSettings.builder()
                            .setVersioning(new BasicVersioning("config_version"))
                            .setEnableDowngrading(this.downgrading)
                            .build() : null,
                    LoaderSettings.builder()
                            .setAutoUpdate(this.autoUpdating)
                            .build());
        } catch (IOException e) {
            // Wrapped unchecked, so the constructor and callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reloads the config file. This also throws an exception if there was
     * an {@link IOException}.
     */
    public void reload() {
        if (this.yamlDocument == null) {
            throw new IllegalStateException("Config file " + this.name + " doesn't exist!");
        }

        try {
            // Re-reads the file into the same YamlDocument object, so caches that stored getDoc()
            // see the new contents.
            this.yamlDocument.reload();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Saves the config file. Throws an exception if there was an
     * {@link IOException}
     */
    public void save() {
        if (this.yamlDocument == null) {
            throw new IllegalStateException("Config file " + this.name + " doesn't exist!");
        }

        try {
            this.yamlDocument.save();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public JavaPlugin getPlugin() {
        return this.plugin;
    }

    public String getName() {
        return this.name;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public char getSeparator() {
        return this.separator;
    }

    public boolean isVersioning() {
        return this.versioning;
    }

    public boolean isDowngrading() {
        return this.downgrading;
    }

    public boolean isAutoUpdating() {
        return this.autoUpdating;
    }

    /**
     * Returns the live document; it stays the same object across reload but is replaced if create
     * is called again.
     */
    public YamlDocument getDoc() {
        return this.yamlDocument;
    }
}
