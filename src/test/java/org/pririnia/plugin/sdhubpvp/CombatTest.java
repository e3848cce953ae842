/*
 * Drives combat through lines run on the server: a player enters PvP mode by holding slot 4 and
 * using the item there, then players hit, shoot or kill each other, and the printed output shows
 * whether the plugin cancelled each event. Counts are read back through the kills and deaths
 * placeholders, and one case edits config.yml both before the start and before a reload.
 */
package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CombatTest extends ServerHarness {

    /**
     * Slot 4 holds the click item handed out on join, so holding and using it switches the player
     * into the mode under the shipped CLICK activation.
     */
    private void enterMode(String name) {
        run("hold " + name + " 4");
        run("use " + name);
    }

    @Test
    void hitsCountOnlyBetweenTwoPlayersInTheMode() {
        start();
        join("Steve");
        join("Alex");

        // With neither player in the mode the hit is cancelled; the three checks after Steve
        // enters show that one side in the mode is still not enough, whichever side strikes and
        // whether by melee or a projectile.
        assertTrue(run("hit Steve Alex").contains("EntityDamageByEntityEvent cancelled"));
        enterMode("Steve");
        assertTrue(run("hit Steve Alex").contains("EntityDamageByEntityEvent cancelled"));
        assertTrue(run("hit Alex Steve").contains("EntityDamageByEntityEvent cancelled"));
        assertTrue(run("shoot Alex Steve").contains("EntityDamageByEntityEvent cancelled"));
        enterMode("Alex");
        // Hits and shots go through only once both players are in the mode.
        assertFalse(run("hit Steve Alex").contains("EntityDamageByEntityEvent cancelled"));
        assertFalse(run("shoot Alex Steve").contains("EntityDamageByEntityEvent cancelled"));
    }

    @Test
    void aKillInTheModeKeepsTheInventoryAndCountsForBoth() {
        start();
        StandInPlayer steve = join("Steve");
        StandInPlayer alex = join("Alex");
        enterMode("Steve");
        enterMode("Alex");

        // The vanilla "was slain by" broadcast gives way to the plugin's own death message, which
        // is printed to the console and also sent to both players.
        List<String> out = run("kill Alex Steve");
        assertFalse(out.stream().anyMatch(l -> l.contains("was slain by")));
        assertTrue(out.contains("[console] Steve was killed by Alex."));
        // Steve still has the kit sword in slot 0 after dying, so a death in the mode drops
        // nothing.
        assertEquals(Material.IRON_SWORD, steve.getInventory().getItem(0).getType());
        assertTrue(steve.received().containsAll(List.of("You were killed by Alex.", "title: Killed | by Alex",
                "sound: minecraft:entity.wither.spawn 0.5 1.0", "Steve was killed by Alex.")));
        assertTrue(alex.received().containsAll(List.of("You killed Steve.", "title: Kill | Steve", "Steve was killed by Alex.")));
        // The victim gains one death and the killer one kill, and the killer's deaths stay at 0.
        assertEquals("1", papi("Steve", "%sdhubpvp_deaths%"));
        assertEquals("1", papi("Alex", "%sdhubpvp_kills%"));
        assertEquals("0", papi("Alex", "%sdhubpvp_deaths%"));
    }

    @Test
    void aDeathOutsideTheModeIsVanillaAndTheItemComesBack() {
        start();
        StandInPlayer steve = join("Steve");
        join("Alex");
        steve.getInventory().setItem(20, new ItemStack(Material.STICK, 1));

        // The stick in slot 20 is lost to the vanilla death drop, the click item is back in slot
        // 4, and no death is counted.
        assertTrue(run("kill Alex Steve").stream().anyMatch(l -> l.contains("Steve was slain by Alex")));
        assertNull(steve.getInventory().getItem(20));
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
        assertEquals("0", papi("Steve", "%sdhubpvp_deaths%"));
    }

    @Test
    void respawnEndsTheModeOnTheNextTickOnlyWhenConfigured() throws Exception {
        // The flag is off in the shipped config, so it is switched on before the start.
        edit("config.yml", "mode_deactivation_death: false", "mode_deactivation_death: true");
        start();
        join("Steve");
        join("Alex");
        enterMode("Steve");
        enterMode("Alex");

        run("kill Alex Steve");
        // Steve is still in the mode right after the kill; the switch-off only happens on the
        // following tick.
        assertEquals("true", papi("Steve", "%sdhubpvp_is_in_mode%"));
        server.tick(1);
        assertEquals("false", papi("Steve", "%sdhubpvp_is_in_mode%"));

        // Turning the flag off and reloading shows that the reload rereads it: after the second
        // kill, Alex is still in the mode one tick later.
        edit("config.yml", "mode_deactivation_death: true", "mode_deactivation_death: false");
        run("console /sdhubpvp reload");
        // The reload ends every mode, so both players have to enter again.
        enterMode("Steve");
        enterMode("Alex");
        run("kill Steve Alex");
        server.tick(1);
        assertEquals("true", papi("Alex", "%sdhubpvp_is_in_mode%"));
    }

    @Test
    void restrictedCommandsAreBlockedInTheModeOnly() {
        start();
        StandInPlayer steve = join("Steve");

        assertFalse(run("Steve /spawn").contains("PlayerCommandPreprocessEvent cancelled"));
        enterMode("Steve");
        // The block ignores case and trailing arguments, since /Spawn now is still caught, while
        // /sdhubpvp itself stays allowed in the mode.
        assertTrue(run("Steve /Spawn now").contains("PlayerCommandPreprocessEvent cancelled"));
        assertTrue(steve.received().contains("You cannot use that command in PvP mode."));
        assertFalse(run("Steve /sdhubpvp").contains("PlayerCommandPreprocessEvent cancelled"));
    }
}
