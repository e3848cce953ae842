package org.pririnia.plugin.sdhubpvp.kit.serializer;

import dev.dejvokep.boostedyaml.block.implementation.Section;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.pririnia.plugin.sdhubpvp.kit.model.Group;
import org.pririnia.plugin.sdhubpvp.kit.model.Item;
import org.pririnia.plugin.sdhubpvp.kit.model.ItemMetadata;
import org.pririnia.plugin.sdhubpvp.kit.model.Kit;
import org.pririnia.plugin.sdhubpvp.util.ItemUtils;

/**
 * Turns the group and item sections of items.yml into the kit model. A section's own key is the
 * group's name or the item's id.
 */
public class GroupSerializer {

    /**
     * Null when the section is missing or has no permission to match players with. Kit items that
     * fail to serialize are left out.
     */
    public static Group serializeGroup(Section section) {
        if (section == null) return null;

        String permission = section.getString("permission");
        if (permission == null) return null;

        List<Item> items = new ArrayList<>();
        Section kitSection = section.getSection("kit");
        if (kitSection != null) {
            for (Object key : kitSection.getKeys()) {
                Item item = serializeItem(kitSection.getSection(key.toString()));
                if (item != null) items.add(item);
            }
        }

        return new Group(section.getNameAsString(), section.getInt("priority", 0), permission, new Kit(items));
    }

    /**
     * Null when the section is missing or its material is not a Material name. The slot is kept
     * as written, e.g. "HEAD" or "4".
     */
    public static Item serializeItem(Section section) {
        if (section == null) return null;

        String material = section.getString("material");
        if (material == null || !ItemUtils.checkMaterial(material)) return null;

        String name = section.getString("name");
        Component nameComponent = name == null ? null : ItemUtils.componentListConverter(List.of(name)).get(0);

        ItemMetadata itemMetadata = new ItemMetadata(
                ItemUtils.flagsListConverter(section.getStringList("flags")),
                ItemUtils.enchantmentListConverter(section.getStringList("enchantments")));

        return new Item(section.getNameAsString(), section.getString("slot"), Material.valueOf(material),
                section.getInt("amount", 1), nameComponent, ItemUtils.componentListConverter(section.getStringList("lore")), itemMetadata);
    }
}
