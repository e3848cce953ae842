/*
 * Checks that items the plugin marks as its own cannot be clicked, dragged, damaged or dropped
 * while the matching config.yml flags are on, and that these guards stop once the flags are set to
 * false.
 */
package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ItemProtectionTest extends ServerHarness {

    @Test
    void pluginItemsCannotBeDroppedMovedOrDamaged() {
        start();
        StandInPlayer steve = join("Steve");
        ItemStack stick = new ItemStack(Material.STICK, 1);
        steve.getInventory().setItem(5, stick);
        // The same stick sits in slot 5 and on the cursor, which shows that a cancelled click
        // leaves the cursor as it was and that ordinary items stay free to move and drop.
        steve.setItemOnCursor(stick);

        assertTrue(run("click Steve 4").contains("InventoryClickEvent cancelled"));
        assertEquals(stick, steve.getItemOnCursor());
        assertTrue(run("drag Steve 4").contains("InventoryDragEvent cancelled"));
        assertTrue(run("damageitem Steve 4").contains("PlayerItemDamageEvent cancelled"));
        assertTrue(run("drop Steve 4").contains("PlayerDropItemEvent cancelled"));
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
        assertFalse(run("click Steve 5").contains("InventoryClickEvent cancelled"));
        assertFalse(run("drop Steve 5").contains("PlayerDropItemEvent cancelled"));
    }

    @Test
    void eachProtectionIsOffWhenItsFlagIsFalse() throws Exception {
        // With only these three flags edited, the click guard is off as well as the drag, damage
        // and drop guards.
        edit("config.yml", "disable_drag: true", "disable_drag: false");
        edit("config.yml", "disable_drop: true", "disable_drop: false");
        edit("config.yml", "disable_damage: true", "disable_damage: false");
        start();
        join("Steve");

        assertFalse(run("click Steve 4").contains("InventoryClickEvent cancelled"));
        assertFalse(run("drag Steve 4").contains("InventoryDragEvent cancelled"));
        assertFalse(run("damageitem Steve 4").contains("PlayerItemDamageEvent cancelled"));
        assertFalse(run("drop Steve 4").contains("PlayerDropItemEvent cancelled"));
    }
}
