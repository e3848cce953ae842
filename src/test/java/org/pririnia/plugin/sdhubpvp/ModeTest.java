/*
 * Covers switching PvP mode on and off: the click item, the hold-to-activate item with its
 * countdown, and the deactivation item with its own countdown. The kit comes from the
 * highest-priority group that the player's permissions match, and entering the mode sets aside the
 * inventory that leaving restores. Timings are driven by ticking the server, at 20 ticks a second.
 */
package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ModeTest extends ServerHarness {

    private String inMode(String name) {
        return papi(name, "%sdhubpvp_is_in_mode%");
    }

    @Test
    void clickItemSwitchesTheModeOnWithTheKitAndOffWithTheInventoryBack() {
        start();
        StandInPlayer steve = join("Steve");
        ItemStack stick = new ItemStack(Material.STICK, 1);
        steve.getInventory().setItem(20, stick);
        run("hold Steve 4");
        run("use Steve");

        // Kit pieces land in their slots, 38 being the chestplate's armour slot, and the
        // deactivation item sits in slot 8; the stick in slot 20 is kept aside until the mode
        // ends.
        assertEquals(Material.IRON_SWORD, steve.getInventory().getItem(0).getType());
        assertEquals(Material.IRON_CHESTPLATE, steve.getInventory().getItem(38).getType());
        assertEquals("deactivation_item", id(steve.getInventory().getItem(8)));
        assertNull(steve.getInventory().getItem(20));
        assertTrue(steve.received().containsAll(List.of("PvP mode on. Good luck!", "title: PvP | Fight!",
                "sound: minecraft:entity.player.levelup 1.0 1.0")));

        // Giving the click item back into slot 4, which Steve still holds, and using it switches
        // the mode off and restores the stick.
        run("console /sdhubpvp give Steve");
        run("use Steve");
        assertEquals("false", inMode("Steve"));
        assertEquals(stick, steve.getInventory().getItem(20));
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
        assertNull(steve.getInventory().getItem(0));
        assertTrue(steve.received().contains("PvP mode off."));
    }

    @Test
    void theKitIsTheHighestPriorityGroupThePlayerHas() {
        start();
        // The vip permission matches a group that outranks the one every other player gets, so its
        // kit is given, with enchantments, flags and lore.
        StandInPlayer vip = join("Vip sdhubpvp.group.vip");
        run("hold Vip 4");
        run("use Vip");

        List<String> inventory = run("inv Vip");
        assertTrue(inventory.contains("slot 0: DIAMOND_SWORD x1 name=\"VIP Sword\" lore=[Only for VIPs.]"
                + " enchantments=[minecraft:sharpness 2] flags=[HIDE_ENCHANTS] data=[minecraft:hubpvp=sword]"), inventory::toString);
        assertEquals(Material.GOLDEN_APPLE, vip.getInventory().getItem(1).getType());
        assertEquals(3, vip.getInventory().getItem(1).getAmount());
        assertEquals(Material.DIAMOND_HELMET, vip.getInventory().getItem(39).getType());
    }

    @Test
    void aPlayerOfNoGroupGetsNoKit() throws Exception {
        // Once that group needs a permission Steve lacks, he matches no group and receives a
        // message instead of a kit.
        edit("items.yml", "permission: default", "permission: sdhubpvp.group.member");
        start();
        StandInPlayer steve = join("Steve");
        run("hold Steve 4");
        run("use Steve");

        assertTrue(steve.received().contains("You have no PvP group, so there is no kit for you."));
        assertNull(steve.getInventory().getItem(0));
    }

    @Test
    void aSoundWithOnlyANamePlaysAtVolumeAndPitchOne() throws Exception {
        // A sound reduced from name;volume;pitch to only its name still plays, at volume 1.0 and
        // pitch 1.0.
        edit("config.yml", "mode_activation: entity.player.levelup;1;1", "mode_activation: entity.player.levelup");
        start();
        StandInPlayer steve = join("Steve");
        run("hold Steve 4");
        run("use Steve");

        assertTrue(steve.received().contains("sound: minecraft:entity.player.levelup 1.0 1.0"));
        assertEquals(Material.IRON_SWORD, steve.getInventory().getItem(0).getType());
    }

    @Test
    void holdingTheMaintainItemCountsDownThenSwitchesTheModeOn() throws Exception {
        edit("config.yml", "activation_type: CLICK", "activation_type: MAINTAIN");
        start();
        StandInPlayer steve = join("Steve");
        assertEquals("maintain_mode", id(steve.getInventory().getItem(4)));

        run("hold Steve 4");
        // After 50 ticks the 3 and 1 messages have been sent but the mode is still off, and it is
        // on by tick 70.
        server.tick(50);
        assertEquals("false", inMode("Steve"));
        assertTrue(steve.received().containsAll(List.of("PvP mode in 3...", "title: 3 | ", "PvP mode in 1...")));
        server.tick(20);
        assertEquals("true", inMode("Steve"));
    }

    @Test
    void switchingAwayOrDyingCancelsTheActivationCountdown() throws Exception {
        edit("config.yml", "activation_type: CLICK", "activation_type: MAINTAIN");
        start();
        join("Steve");
        join("Alex");

        // Steve moves off the item after 30 ticks and Alex dies during his count, so after 100
        // more ticks neither countdown has finished.
        run("hold Steve 4");
        server.tick(30);
        run("hold Steve 0");
        run("hold Alex 4");
        server.tick(30);
        run("die Alex");
        server.tick(100);
        assertEquals("false", inMode("Steve"));
        assertEquals("false", inMode("Alex"));
    }

    @Test
    void theDeactivationItemCountsDownThenSwitchesTheModeOff() {
        start();
        StandInPlayer steve = join("Steve");
        run("hold Steve 4");
        run("use Steve");
        run("hold Steve 8");

        run("use Steve");
        server.tick(30);
        // The mode has ended 65 ticks after the first use, so the second use at tick 30 did not
        // cancel the countdown.
        run("use Steve");
        server.tick(35);
        assertEquals("false", inMode("Steve"));
        assertTrue(steve.received().contains("Leaving PvP mode in 3..."));
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
    }

    @Test
    void switchingAwayFromTheDeactivationItemCancelsIt() {
        start();
        join("Steve");
        run("hold Steve 4");
        run("use Steve");
        run("hold Steve 8");

        run("use Steve");
        server.tick(30);
        // Holding another slot cancels the countdown, so Steve is still in the mode 100 ticks
        // later.
        run("hold Steve 0");
        server.tick(100);
        assertEquals("true", inMode("Steve"));
    }
}
