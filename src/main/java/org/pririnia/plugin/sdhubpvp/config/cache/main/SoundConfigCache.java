/*
 * Copies sound names from the sounds section of the MAIN config into string fields, one per game
 * event. The fields keep the raw strings, and nothing here checks them against a list of known
 * sounds. Loading stops early when MAIN, its document or the section is missing, so previous
 * values stay in place.
 */
package org.pririnia.plugin.sdhubpvp.config.cache.main;

import org.pririnia.plugin.sdhubpvp.config.Config;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;
import org.pririnia.plugin.sdhubpvp.internal.config.AbstractConfigCache;
import dev.dejvokep.boostedyaml.YamlDocument;
import dev.dejvokep.boostedyaml.block.implementation.Section;

public class SoundConfigCache extends AbstractConfigCache {
    private Config mainConfig;
    private YamlDocument yamlDocument;

    private String countdownSound;
    private String modeActivationSound;
    private String modeDeactivationSound;
    private String killSound;
    private String deathSound;

    public SoundConfigCache(ConfigRegistry configRegistry) {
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

        final Section soundSection = this.yamlDocument.getSection("sounds");
        if (soundSection == null) {
            return;
        }

        // Read with no explicit fallback, so an absent key gives the library's default string
        // rather than an error.
        this.countdownSound = soundSection.getString("countdown");
        this.modeActivationSound = soundSection.getString("mode_activation");
        this.modeDeactivationSound = soundSection.getString("mode_deactivation");
        this.killSound = soundSection.getString("kill");
        this.deathSound = soundSection.getString("death");
    }

    public String getCountdownSound() {
        return this.countdownSound;
    }

    public String getModeActivationSound() {
        return this.modeActivationSound;
    }

    public String getModeDeactivationSound() {
        return this.modeDeactivationSound;
    }

    public String getKillSound() {
        return this.killSound;
    }

    public String getDeathSound() {
        return this.deathSound;
    }
}
