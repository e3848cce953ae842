/*
 * Owns the typed caches that copy values out of the registered config files, and reloads them
 * together. init must run once before use: it creates the six caches and keeps each in its own
 * field for the getters and in a list for reloading. reload refreshes every file through the
 * shared ConfigRegistry before the caches, so the caches read the new documents. Before init,
 * every getter returns null and reload only refreshes the files.
 */
package org.pririnia.plugin.sdhubpvp.config.cache;

import java.util.ArrayList;
import java.util.List;

import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.cache.main.DatabaseConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.main.GeneralConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.main.ItemConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.main.SoundConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.message.MessageConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.message.TitleConfigCache;
import org.pririnia.plugin.sdhubpvp.internal.config.AbstractConfigCache;

public class ConfigCacheContainer {
    /**
     * True until init runs; makes init one-shot, so repeated calls add no duplicate caches to the
     * list.
     */
    private boolean firstLoad;

    private final ConfigRegistry configRegistry;

    /**
     * Caches are reloaded in the order they were added: database, general, sound, item, message,
     * title.
     */
    private List<AbstractConfigCache> caches;

    private DatabaseConfigCache databaseConfigCache;

    private GeneralConfigCache generalConfigCache;
    private SoundConfigCache soundConfigCache;
    private ItemConfigCache itemConfigCache;

    private MessageConfigCache messageConfigCache;
    private TitleConfigCache titleConfigCache;

    public ConfigCacheContainer(ConfigRegistry configRegistry) {
        this.firstLoad = true;

        this.configRegistry = configRegistry;

        this.caches = new ArrayList<>();
    }

    /**
     * Reloads all configurations and finally all the cached configuration data.
     */
    public void reload() {
        // Files must come first; reloading the caches before this would copy the old values.
        this.configRegistry.reloadAll();
        this.caches.forEach(AbstractConfigCache::reload);
    }

    /**
     * Creates all config caches and registers them for reloading.
     * Only runs on the first call.
     */
    public void init() {
        if (!this.firstLoad) {
            return;
        }

        // The flag is cleared before any cache is built, so if a cache constructor throws, later
        // init calls return without retrying.
        this.firstLoad = false;

        this.databaseConfigCache = new DatabaseConfigCache(this.configRegistry);
        this.caches.add(this.databaseConfigCache);

        this.generalConfigCache = new GeneralConfigCache(this.configRegistry);
        this.caches.add(this.generalConfigCache);

        this.soundConfigCache = new SoundConfigCache(this.configRegistry);
        this.caches.add(this.soundConfigCache);

        this.itemConfigCache = new ItemConfigCache(this.configRegistry);
        this.caches.add(this.itemConfigCache);

        this.messageConfigCache = new MessageConfigCache(this.configRegistry);
        this.caches.add(this.messageConfigCache);

        this.titleConfigCache = new TitleConfigCache(this.configRegistry);
        this.caches.add(this.titleConfigCache);
    }

    public DatabaseConfigCache getDatabaseConfigCache() {
        return this.databaseConfigCache;
    }

    public GeneralConfigCache getGeneralConfigCache() {
        return this.generalConfigCache;
    }

    public SoundConfigCache getSoundConfigCache() {
        return this.soundConfigCache;
    }

    public ItemConfigCache getItemConfigCache() {
        return this.itemConfigCache;
    }

    public MessageConfigCache getMessageConfigCache() {
        return this.messageConfigCache;
    }

    public TitleConfigCache getTitleConfigCache() {
        return this.titleConfigCache;
    }
}
