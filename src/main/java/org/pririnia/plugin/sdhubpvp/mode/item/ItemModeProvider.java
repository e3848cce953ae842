/*
 * Passes the configured activation type to ItemCache and places the cached toggle items into
 * players' inventories. loadItem has to run before the give methods have anything to hand out.
 * Until then, or when no item was built, the give methods return without changing inventories.
 * removeForAll takes the activation item back out of inventories that hold a matching stack.
 */
package org.pririnia.plugin.sdhubpvp.mode.item;

import java.util.Collection;
import java.util.Locale;

import org.apache.commons.lang3.tuple.Pair;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.pririnia.plugin.sdhubpvp.config.Config;
import org.pririnia.plugin.sdhubpvp.config.cache.main.GeneralConfigCache;
import dev.dejvokep.boostedyaml.YamlDocument;
import org.pririnia.plugin.sdhubpvp.mode.ActivationMode;

public class ItemModeProvider {

    private final ItemCache itemCache;

    public ItemModeProvider(final ItemCache itemCache) {
        this.itemCache = itemCache;
    }

    /**
     * Does nothing when either config is missing or the activation type matches no ActivationMode
     * constant, whatever its case. The cached items then stay as they were.
     */
    public void loadItem(GeneralConfigCache generalConfigCache, Config itemConfig) {
        if(generalConfigCache == null || itemConfig == null) {
            return;
        }

        YamlDocument itemYamlDoc = itemConfig.getDoc();

        ActivationMode activationMode;

        try {
            activationMode = ActivationMode.valueOf(generalConfigCache.getActivationType().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return;
        }

        // Reloads both cached items from the item document.
        itemCache.updateItems(activationMode, itemYamlDoc);
    }

    public void giveActivationItem(Player player) {
        Pair<ItemStack, Integer> pair = itemCache.getActivationItem().orElse(null);
        if(pair == null) {
            return;
        }

        ItemStack stack = pair.getLeft();
        int slot = pair.getRight();

        if(stack == null) {
            return;
        }

        // setItem overwrites whatever is already in the configured slot.
        player.getInventory().setItem(slot, stack);
    }

    public void giveDeactivationItem(Player player) {
        Pair<ItemStack, Integer> pair = itemCache.getDeactivationItem().orElse(null);
        if(pair == null) {
            return;
        }

        ItemStack stack = pair.getLeft();
        int slot = pair.getRight();

        if(stack == null) {
            return;
        }

        player.getInventory().setItem(slot, stack);
    }

    public void giveForAll(Collection<? extends Player> players) {
        // Checking once here skips the loop entirely when no activation item is loaded.
        // giveActivationItem then repeats the check for each player.
        Pair<ItemStack, Integer> pair = itemCache.getActivationItem().orElse(null);
        if(pair == null) {
            return;
        }

        for(Player player : players) {
            giveActivationItem(player);
        }
    }

    /**
     * Only the activation item is removed. A deactivation item already given stays in the
     * inventory.
     */
    public void removeForAll(Collection<? extends Player> players) {
        Pair<ItemStack, Integer> pair = itemCache.getActivationItem().orElse(null);
        if(pair == null) {
            return;
        }

        ItemStack stack = pair.getLeft();

        for(Player player : players) {
            // contains with an ItemStack matches only stacks equal to this one, amount included. A
            // changed or split stack is therefore skipped.
            if(!player.getInventory().contains(stack)) {
                continue;
            }

            // player probably has the item
            player.getInventory().removeItemAnySlot(stack);
        }
    }

}
