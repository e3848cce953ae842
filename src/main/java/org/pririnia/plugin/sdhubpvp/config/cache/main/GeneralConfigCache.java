/*
 * Copies the plugin's general settings from the MAIN config document into fields; ReloadHandler
 * passes this cache to ItemModeProvider.loadItem. Unlike the other main-config caches, it reads
 * keys straight from the document root, with no section lookup and no explicit fallbacks. Like
 * them, it does nothing when MAIN or its document is absent, so earlier values remain.
 */
package org.pririnia.plugin.sdhubpvp.config.cache.main;

import java.util.List;

import org.pririnia.plugin.sdhubpvp.config.Config;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;
import org.pririnia.plugin.sdhubpvp.internal.config.AbstractConfigCache;
import dev.dejvokep.boostedyaml.YamlDocument;

public class GeneralConfigCache extends AbstractConfigCache {
    private Config mainConfig;
    private YamlDocument yamlDocument;

    private int saveInterval;
    private String activationType;
    private int activationTime;
    private int deactivationTime;
    private boolean deactivationOnDeath;
    private List<String> restrictedCommands;
    private boolean updateChecker;

    public GeneralConfigCache(ConfigRegistry configRegistry) {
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

        // With no section guard, every key here must sit at the root of the file. A missing key
        // gives the library's default for that type rather than an error.
        this.saveInterval = this.yamlDocument.getInt("data_save_interval");
        this.activationType = this.yamlDocument.getString("activation_type");
        this.activationTime = this.yamlDocument.getInt("activation_time");
        this.deactivationTime = this.yamlDocument.getInt("deactivation_time");
        this.deactivationOnDeath = this.yamlDocument.getBoolean("mode_deactivation_death");
        this.restrictedCommands = this.yamlDocument.getStringList("restricted_commands");
        this.updateChecker = this.yamlDocument.getBoolean("update_checker");
    }

    public int getSaveInterval() {
        return this.saveInterval;
    }

    public String getActivationType() {
        return this.activationType;
    }

    public int getActivationTime() {
        return this.activationTime;
    }

    public int getDeactivationTime() {
        return this.deactivationTime;
    }

    public boolean isDeactivationOnDeath() {
        return this.deactivationOnDeath;
    }

    public List<String> getRestrictedCommands() {
        return this.restrictedCommands;
    }

    public boolean isUpdateChecker() {
        return this.updateChecker;
    }
}
