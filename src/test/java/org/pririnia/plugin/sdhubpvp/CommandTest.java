/*
 * Exercises the /sdhubpvp command from players who hold chosen permissions and from the console.
 * Replies are read from each player's received messages and from the console lines the server
 * prints. The get, give, set and reload subcommands are checked for permission, target and effect,
 * followed by tab completion.
 */
package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CommandTest extends ServerHarness {

    private static final String HELP = "SDHubPvP commands:";

    @Test
    void helpNeedsTheMainPermissionExceptForTheConsole() {
        start();
        // Words after the name in a join line are permissions granted to that player.
        StandInPlayer steve = join("Steve sdhubpvp.command");
        StandInPlayer alex = join("Alex");

        run("Steve /sdhubpvp");
        assertTrue(steve.received().contains(HELP));
        assertTrue(steve.received().contains("/sdhubpvp set <player> kills|deaths <number> - set a count"));
        run("Alex /sdhubpvp");
        // Alex holds no permission and sees no help, while the console sees it without any.
        assertFalse(alex.received().contains(HELP));
        assertTrue(run("console /sdhubpvp").contains("[console] " + HELP));
    }

    @Test
    void getGivesTheActivationItemToPlayersOnly() {
        start();
        StandInPlayer steve = join("Steve sdhubpvp.command sdhubpvp.command.get");
        StandInPlayer alex = join("Alex sdhubpvp.command");
        // Clearing the inventories removes the item handed out on join, so slot 4 shows only what
        // get adds.
        steve.getInventory().clear();
        alex.getInventory().clear();

        run("Steve /sdhubpvp get");
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
        assertTrue(steve.received().contains("You received the PvP item."));
        // The main permission alone does not allow get, and the console, which has no inventory,
        // gets no item.
        run("Alex /sdhubpvp get");
        assertNull(alex.getInventory().getItem(4));
        assertFalse(run("console /sdhubpvp get").contains("[console] You received the PvP item."));
    }

    @Test
    void giveReachesTheNamedPlayerAndRefusesUnknownNames() {
        start();
        StandInPlayer steve = join("Steve");
        steve.getInventory().clear();

        // The lower-case name still finds Steve, and the reply repeats the name as it was typed;
        // Steve receives exactly one message.
        List<String> out = run("console /sdhubpvp give steve");
        assertTrue(out.contains("[console] You gave the PvP item to steve."));
        assertEquals(List.of("You received the PvP item."), steve.received());
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
        assertTrue(run("console /sdhubpvp give Nobody").contains("[console] That player is not online."));
    }

    @Test
    void setChangesTheCountsThatPlaceholdersShowAndTheSaveStores() throws Exception {
        start();
        StandInPlayer steve = join("Steve");

        assertTrue(run("console /sdhubpvp set Steve kills 7").contains("[console] The data of Steve was changed."));
        run("console /sdhubpvp set Steve deaths 2");
        assertEquals("7", papi("Steve", "%sdhubpvp_kills%"));
        assertEquals("2", papi("Steve", "%sdhubpvp_deaths%"));

        // Stopping saves the registry, so the users row then holds 7 kills and 2 deaths.
        stop();
        assertArrayEquals(new int[]{7, 2}, stored(steve.getUniqueId()));
    }

    @Test
    void reloadEndsModesRereadsTheFilesAndHandsTheItemOutAgain() throws Exception {
        start();
        StandInPlayer steve = join("Steve");
        run("hold Steve 4");
        run("use Steve");
        assertEquals("true", papi("Steve", "%sdhubpvp_is_in_mode%"));

        // Moves the click item from slot 4 to slot 6 and turns IRON_SWORD into BOW in items.yml
        // while Steve is in the mode.
        edit("items.yml", "  click_mode:\n    slot: 4", "  click_mode:\n    slot: 6");
        edit("items.yml", "material: IRON_SWORD", "material: BOW");
        assertTrue(run("console /sdhubpvp reload").contains("[console] SDHubPvP reloaded."));

        // The reload switched Steve out of the mode, removed the item from the old slot and placed
        // it in the new one, and the next activation gives the reread kit.
        assertEquals("false", papi("Steve", "%sdhubpvp_is_in_mode%"));
        assertNull(steve.getInventory().getItem(4));
        assertEquals("click_mode", id(steve.getInventory().getItem(6)));
        run("hold Steve 6");
        run("use Steve");
        assertEquals(Material.BOW, steve.getInventory().getItem(0).getType());
    }

    @Test
    void tabCompletesWhatTheSenderMayRunAndOnlinePlayers() {
        start();
        join("Steve sdhubpvp.command sdhubpvp.command.get");
        join("Alex");

        // The trailing space asks for the first argument, and Steve is offered get because his
        // permission allows it; the prefixes RE, ST and a show that matching ignores case for
        // subcommands and player names.
        assertTrue(run("tab Steve /sdhubpvp ").contains("suggestions: get"));
        assertTrue(run("tab console /sdhubpvp RE").contains("suggestions: reload"));
        assertTrue(run("tab console /sdhubpvp give ST").contains("suggestions: Steve"));
        assertTrue(run("tab console /sdhubpvp set a").contains("suggestions: Alex"));
    }
}
