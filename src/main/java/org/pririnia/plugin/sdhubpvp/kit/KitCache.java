/*
 * Turns each registered group's kit into ready-made item stacks once, then hands copies of them to
 * players. loadMap converts every kit in the GroupRegistry and stores the stacks keyed by kit.
 * giveKit wipes a player's inventory, reads back each stack's stored id to find its Item and slot,
 * and places a clone there. The registry must already hold the groups when loadMap runs, which is
 * why KitReload refills it first.
 */
package org.pririnia.plugin.sdhubpvp.kit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataType;
import org.pririnia.plugin.sdhubpvp.kit.builder.ItemStackBuilder;
import org.pririnia.plugin.sdhubpvp.kit.model.Group;
import org.pririnia.plugin.sdhubpvp.kit.model.Item;
import org.pririnia.plugin.sdhubpvp.kit.model.Kit;
import org.pririnia.plugin.sdhubpvp.mode.item.ItemModeProvider;
import org.pririnia.plugin.sdhubpvp.util.ItemUtils;

public class KitCache {

    private final GroupRegistry groupRegistry;
    private final Map<Kit, ItemStack[]> kitMap;
    private final ItemModeProvider itemModeProvider;

    public KitCache(GroupRegistry groupRegistry, ItemModeProvider itemModeProvider){
        this.groupRegistry = groupRegistry;
        this.itemModeProvider = itemModeProvider;
        kitMap = new HashMap<>();
        loadMap();
    }

    /**
     * Entries for kits equal to one already cached are replaced; nothing is removed here.
     */
    public void loadMap(){
        groupRegistry
                .getStream()
                .map(Group::kit)
                .forEach(kit -> kitMap.put(kit, ItemUtils.kitItemStackConverter(kit)));
    }

    public void giveKit(Player player, Kit kit){
        PlayerInventory playerInventory = player.getInventory();
        playerInventory.clear();

        for(ItemStack is : kitMap.get(kit)){
            String id = is.getItemMeta().getPersistentDataContainer().get(ItemStackBuilder.NAMESPACED_KEY, PersistentDataType.STRING);
            Item item = getItemById(kit, id);
            // Cloning keeps the cached stack unchanged when the player's copy is used or altered.
            giveItem(playerInventory, is.clone(), item.slot());
        }

        // Given after the clear, so it is not wiped along with the rest of the inventory.
        itemModeProvider.giveDeactivationItem(player);
    }

    /**
     * Returns the first kit item whose id matches, or null when none does.
     */
    private Item getItemById(Kit kit, String id) {
        return kit.items().stream()
                .filter(i -> i.id().equals(id))
                .findFirst()
                .orElse(null);
    }

    /**
     * Slot names are matched exactly: "HEAD" fills the helmet slot, "8" goes to inventory index 8,
     * and "head" fails the number parse and is skipped.
     */
    private void giveItem(PlayerInventory playerInventory, ItemStack stack, String slot) {
        switch (slot) {
            case "HEAD" -> playerInventory.setItem(EquipmentSlot.HEAD, stack);
            case "CHEST" -> playerInventory.setItem(EquipmentSlot.CHEST, stack);
            case "LEGS" -> playerInventory.setItem(EquipmentSlot.LEGS, stack);
            case "FEET" -> playerInventory.setItem(EquipmentSlot.FEET, stack);
            case "OFFHAND" -> playerInventory.setItem(EquipmentSlot.OFF_HAND, stack);
            default -> {
                // Any other slot is a numeric inventory index; invalid values are skipped
                try {
                    int slotNumber = Integer.parseInt(slot);
                    playerInventory.setItem(slotNumber, stack);
                } catch (NumberFormatException ignored) { }
            }
        }
    }
}
