/*
 * Copies the boolean switches under the item section of the MAIN config into fields. As in the
 * other main-config caches, loadRequiredConfigFiles stores the document and loadValues reads it.
 * loadValues returns early when the config, document or section is missing, so earlier values
 * remain.
 */
package org.pririnia.plugin.sdhubpvp.config.cache.main;

import org.pririnia.plugin.sdhubpvp.config.Config;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;
import org.pririnia.plugin.sdhubpvp.internal.config.AbstractConfigCache;
import dev.dejvokep.boostedyaml.YamlDocument;
import dev.dejvokep.boostedyaml.block.implementation.Section;

public class ItemConfigCache extends AbstractConfigCache {
    private Config mainConfig;
    private YamlDocument yamlDocument;

    private boolean giveItemOnJoin;
    private boolean giveItemOnDeath;
    private boolean disableDrag;
    private boolean disableDrop;
    private boolean disableDamage;

    public ItemConfigCache(ConfigRegistry configRegistry) {
        super(true, configRegistry);
    }

    @Override
    public void loadRequiredConfigFiles() {
        this.mainConfig = this.getConfigRegistry().get(ConfigKey.MAIN).orElse(null);
        if (this.mainConfig == null) {
            return;
        }

        this.yamlDocument = this.mainConfig.getDoc();
    }

    @Override
    public void loadValues() {
        if (this.yamlDocument == null) {
            return;
        }

        final Section itemSection = this.yamlDocument.getSection("item");
        if (itemSection == null) {
            return;
        }

        // Read with no explicit fallback, so a missing key gives the library's default boolean
        // instead of failing.
        this.giveItemOnJoin = itemSection.getBoolean("give_item_on_join");
        this.giveItemOnDeath = itemSection.getBoolean("give_item_on_death");
        this.disableDrag = itemSection.getBoolean("disable_drag");
        this.disableDrop = itemSection.getBoolean("disable_drop");
        this.disableDamage = itemSection.getBoolean("disable_damage");
    }

    public boolean isGiveItemOnJoin() {
        return this.giveItemOnJoin;
    }

    public boolean isGiveItemOnDeath() {
        return this.giveItemOnDeath;
    }

    public boolean isDisableDrag() {
        return this.disableDrag;
    }

    public boolean isDisableDrop() {
        return this.disableDrop;
    }

    public boolean isDisableDamage() {
        return this.disableDamage;
    }
}
