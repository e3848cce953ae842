/*
 * Reads player groups from the ITEMS config document held by the ConfigRegistry. updateConfig
 * swaps in the current document when the registry has one. getGroups calls updateConfig before
 * each read, so the groups reflect the latest loaded config. Each string key under "groups" is
 * turned into a Group by GroupSerializer.
 */
package org.pririnia.plugin.sdhubpvp.kit.provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.pririnia.plugin.sdhubpvp.config.Config;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;
import org.pririnia.plugin.sdhubpvp.kit.model.Group;
import org.pririnia.plugin.sdhubpvp.kit.serializer.GroupSerializer;
import dev.dejvokep.boostedyaml.YamlDocument;
import dev.dejvokep.boostedyaml.block.implementation.Section;

public class GroupProvider {

    private final ConfigRegistry configRegistry;
    private YamlDocument itemsConfig;

    public GroupProvider(ConfigRegistry configRegistry){
        this.configRegistry = configRegistry;
        updateConfig();
    }

    public void updateConfig(){
        Optional<Config> configOptional = configRegistry.get(ConfigKey.ITEMS);

        // When the config is missing, the previously fetched document is kept, and it stays null
        // if none was ever found.
        if (configOptional.isEmpty()) {
            return;
        }

        itemsConfig = configOptional.get().getDoc();
    }

    public Collection<Group> getGroups(){
        updateConfig();
        List<Group> result = new ArrayList<>();
        if (itemsConfig == null) return result;
        Section groupsSection = itemsConfig.getSection("groups");
        if (groupsSection == null) return result;


        for (Object obj : groupsSection.getKeys()){
            if(obj instanceof String key){
                Section groupSection = groupsSection.getSection(key);
                Group group = GroupSerializer.serializeGroup(groupSection);
                // Sections the serializer turns into null are left out rather than stopping the
                // read.
                if (group != null) result.add(group);
            }
        }

        return result;
    }
}
