/*
 * Caches the player-facing message strings from the LANG config's "messages" section, so other
 * code reads them through getters instead of querying YAML each time. loadRequiredConfigFiles
 * looks up the LANG config in the ConfigRegistry and keeps its YamlDocument. loadValues then
 * copies each key into a field, so it must run after loadRequiredConfigFiles. If the config or the
 * section is missing, loading stops early and the fields keep their earlier values, which are null
 * before any successful load.
 */
package org.pririnia.plugin.sdhubpvp.config.cache.message;

import java.util.List;

import org.pririnia.plugin.sdhubpvp.config.Config;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;
import org.pririnia.plugin.sdhubpvp.internal.config.AbstractConfigCache;
import dev.dejvokep.boostedyaml.YamlDocument;
import dev.dejvokep.boostedyaml.block.implementation.Section;

public class MessageConfigCache extends AbstractConfigCache {

    /**
     * LANG config looked up from the registry; it is null when the registry has no entry for
     * ConfigKey.LANG.
     */
    private Config langConfig;

    /**
     * Parsed document of the LANG config, shared between the two load steps:
     * loadRequiredConfigFiles sets it and loadValues reads it.
     */
    private YamlDocument yamlDocument;

    // Messages
    private String activationMessage;
    private String modeActivatedMessage;
    private String deactivationMessage;
    private String modeDeactivatedMessage;
    private String commandRestrictedMessage;
    private String victimMessage;
    private String killerMessage;
    private String deathBroadcastMessage;
    private String updateNotificationMessage;
    private String noGroupAssignedMessage;
    private String itemReceivedMessage;
    private String itemGivenMessage;
    private List<String> helpMessage;
    private String reloadMessage;
    private String playerDoesntExistMessage;
    private String successfullyEditedDataMessage;
    private String dataErrorMessage;

    public MessageConfigCache(ConfigRegistry configRegistry) {
        super(true, configRegistry);
    }

    @Override
    public void loadRequiredConfigFiles() {
        // Get the config
         langConfig = getConfigRegistry().get(ConfigKey.LANG).orElse(null);
         // Without a LANG config there is nothing to read, so yamlDocument keeps whatever it held
         // before, which is null on a first load.
         if (langConfig == null) {
             return;
         }

        // Load doc
        yamlDocument = langConfig.getDoc();
    }

    @Override
    public void loadValues() {

        // Guards against loadValues being called before any document was loaded.
        if (yamlDocument == null) {
            return;
        }

        // Messages
        Section messagesSection = yamlDocument.getSection("messages");
        // A LANG file without a "messages" section leaves every message field unchanged rather
        // than clearing it.
        if (messagesSection == null) {
            return;
        }

        // Each field maps to one key of the section, but the YAML key names differ from the field
        // names in places; for example, reloadMessage reads "plugin_reload".
        activationMessage = messagesSection.getString("activation_message");
        modeActivatedMessage = messagesSection.getString("mode_activated");
        deactivationMessage = messagesSection.getString("deactivation_message");
        modeDeactivatedMessage = messagesSection.getString("mode_deactivated");
        commandRestrictedMessage = messagesSection.getString("command_restricted");
        victimMessage = messagesSection.getString("victim");
        killerMessage = messagesSection.getString("killer");
        deathBroadcastMessage = messagesSection.getString("death_broadcast");
        updateNotificationMessage = messagesSection.getString("update_notification");
        noGroupAssignedMessage = messagesSection.getString("no_group_assigned");
        itemReceivedMessage = messagesSection.getString("item_received");
        itemGivenMessage = messagesSection.getString("item_given");
        // The help text is the one multi-line entry, read as a list of strings with one string per
        // line.
        helpMessage = messagesSection.getStringList("help_message");
        reloadMessage = messagesSection.getString("plugin_reload");
        playerDoesntExistMessage = messagesSection.getString("player_doesnt_exist");
        successfullyEditedDataMessage = messagesSection.getString("successfully_edited_data");
        dataErrorMessage = messagesSection.getString("data_error");

    }

    //
    // Messages
    //

    public String getActivationMessage() {
        return activationMessage;
    }

    public String getModeActivatedMessage() {
        return modeActivatedMessage;
    }

    public String getDeactivationMessage() {
        return deactivationMessage;
    }

    public String getModeDeactivatedMessage() {
        return modeDeactivatedMessage;
    }

    public String getCommandRestrictedMessage() {
        return commandRestrictedMessage;
    }

    public String getVictimMessage() {
        return victimMessage;
    }

    public String getKillerMessage() {
        return killerMessage;
    }

    public String getDeathBroadcastMessage() {
        return deathBroadcastMessage;
    }

    public String getUpdateNotificationMessage() {
        return updateNotificationMessage;
    }

    public String getNoGroupAssignedMessage() {
        return noGroupAssignedMessage;
    }

    public String getItemReceivedMessage() {
        return itemReceivedMessage;
    }

    public String getItemGivenMessage() {
        return itemGivenMessage;
    }

    /**
     * Returns the cached list object itself, not a copy.
     */
    public List<String> getHelpMessage() {
        return helpMessage;
    }

    public String getReloadMessage() {
        return reloadMessage;
    }

    public String getPlayerDoesntExistMessage() {
        return playerDoesntExistMessage;
    }

    public String getSuccessfullyEditedDataMessage() {
        return successfullyEditedDataMessage;
    }

    public String getDataErrorMessage() {
        return dataErrorMessage;
    }

}
