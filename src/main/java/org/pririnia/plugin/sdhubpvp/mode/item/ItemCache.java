/*
 * Builds and holds the two items that toggle the mode, each paired with the inventory slot it goes
 * into, from a YAML item config. updateItems refreshes both items. The activation item comes from
 * a section chosen by the ActivationMode, and the deactivation item comes from a fixed section.
 * The getters wrap a missing item as an empty Optional, so callers check for presence before use.
 */
package org.pririnia.plugin.sdhubpvp.mode.item;

import java.util.Optional;

import org.apache.commons.lang3.tuple.Pair;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.kit.builder.ItemStackBuilder;
import org.pririnia.plugin.sdhubpvp.kit.model.Item;
import org.pririnia.plugin.sdhubpvp.kit.serializer.GroupSerializer;
import dev.dejvokep.boostedyaml.YamlDocument;
import dev.dejvokep.boostedyaml.block.implementation.Section;
import org.pririnia.plugin.sdhubpvp.mode.ActivationMode;

public class ItemCache {

    private final JavaPlugin plugin;

    /**
     * Left null until updateItems runs. It is also set to null when the config section or its item
     * is absent.
     */
    private Pair<ItemStack, Integer> activationItem;
    private Pair<ItemStack, Integer> deactivationItem;

    public ItemCache(final JavaPlugin plugin) {
        this.plugin = plugin;
    }

    protected void updateItems(ActivationMode mode, YamlDocument itemConfig) {
        updateActivation(mode, itemConfig);
        updateDeactivation(itemConfig);
    }

    private void updateActivation(ActivationMode mode, YamlDocument itemConfig) {
        // For CLICK the route becomes activation_item.click_mode. A missing section clears any
        // item cached before.
        Section configSection = itemConfig.getSection("activation_item." + mode.getItemSectionRoute());
        if(configSection == null) {
            activationItem = null;
            return;
        }

        Item item = GroupSerializer.serializeItem(configSection);
        if(item == null) {
            activationItem = null;
            return;
        }

        ItemStackBuilder itemStackBuilder;
        int slotInt;

        // Catches a bad item definition or a slot that is not an integer. For example, a slot of
        // "a" makes parseInt throw NumberFormatException, which is an IllegalArgumentException.
        try {
            itemStackBuilder = new ItemStackBuilder(item);
            slotInt = Integer.parseInt(item.slot());
        } catch(IllegalArgumentException e) {
            plugin.getLogger().info("Exception while trying to build");
            plugin.getLogger().info("the pvp mode item.");
            plugin.getLogger().info("Please check your configuration.");
            e.printStackTrace();
            // Unlike a missing section, a failed build keeps the previously cached item rather
            // than clearing it.
            return;
        }

        activationItem = Pair.of(itemStackBuilder.build(), slotInt);
    }

    private void updateDeactivation(YamlDocument itemConfig) {
        // This section does not depend on the activation mode. It is otherwise built the same way
        // as the activation item.
        Section configSection = itemConfig.getSection("deactivation_item");
        if(configSection == null) {
            deactivationItem = null;
            return;
        }

        Item item = GroupSerializer.serializeItem(configSection);
        if(item == null) {
            deactivationItem = null;
            return;
        }

        ItemStackBuilder itemStackBuilder;
        int slotInt;

        try {
            itemStackBuilder = new ItemStackBuilder(item);
            slotInt = Integer.parseInt(item.slot());
        } catch(IllegalArgumentException e) {
            plugin.getLogger().info("Exception while trying to build");
            plugin.getLogger().info("the pvp mode item.");
            plugin.getLogger().info("Please check your configuration.");
            e.printStackTrace();
            return;
        }

        deactivationItem = Pair.of(itemStackBuilder.build(), slotInt);
    }

    public Optional<Pair<ItemStack, Integer>> getActivationItem() {
        return Optional.ofNullable(activationItem);
    }

    public Optional<Pair<ItemStack, Integer>> getDeactivationItem() {
        return Optional.ofNullable(deactivationItem);
    }

}
