/*
 * Caches the five title strings from the LANG config's "titles" section, using the same two-step
 * load as the message cache. loadRequiredConfigFiles stores the LANG YamlDocument, and loadValues
 * then copies each key into a field. If loadValues is called first, or the config or section is
 * missing, it returns early and leaves the titles as they were, which is null until a load
 * succeeds.
 */
package org.pririnia.plugin.sdhubpvp.config.cache.message;

import org.pririnia.plugin.sdhubpvp.config.Config;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;
import org.pririnia.plugin.sdhubpvp.internal.config.AbstractConfigCache;
import dev.dejvokep.boostedyaml.YamlDocument;
import dev.dejvokep.boostedyaml.block.implementation.Section;

public class TitleConfigCache extends AbstractConfigCache {

    private Config langConfig;

    private YamlDocument yamlDocument;

    // Titles
    private String modeActivatedTitle;
    private String modeDeactivatedTitle;
    private String countdownTitle;
    private String killTitle;
    private String deathTitle;

    public TitleConfigCache(ConfigRegistry configRegistry) {
        super(true, configRegistry);
    }

    @Override
    public void loadRequiredConfigFiles() {
        // Get the config
        langConfig = getConfigRegistry().get(ConfigKey.LANG).orElse(null);
        // With no LANG config, yamlDocument keeps its previous value.
        if (langConfig == null) {
            return;
        }

        // Load doc
        yamlDocument = langConfig.getDoc();
    }

    @Override
    public void loadValues() {

        if (yamlDocument == null) {
            return;
        }

        // Titles
        Section titlesSection = yamlDocument.getSection("titles");
        // Without a "titles" section, none of the five fields is touched.
        if (titlesSection == null) {
            return;
        }

        // Keys are read one by one, so a missing key affects only its own title.
        modeActivatedTitle = titlesSection.getString("mode_activated");
        modeDeactivatedTitle = titlesSection.getString("mode_deactivated");
        countdownTitle = titlesSection.getString("countdown");
        killTitle = titlesSection.getString("kill");
        deathTitle = titlesSection.getString("death");

    }

    //
    // Titles
    //

    public String getModeActivatedTitle() {
        return modeActivatedTitle;
    }

    public String getModeDeactivatedTitle() {
        return modeDeactivatedTitle;
    }

    public String getCountdownTitle() {
        return countdownTitle;
    }

    public String getKillTitle() {
        return killTitle;
    }

    public String getDeathTitle() {
        return deathTitle;
    }
}
