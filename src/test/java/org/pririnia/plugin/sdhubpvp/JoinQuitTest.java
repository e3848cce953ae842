/*
 * Follows a player's counts through join, quit and a second join and checks them against the
 * SQLite users table; quitting leaves the inventory as it was before the mode. The save and the
 * lookup finish off the main thread, so the steps wait for the printed lines that announce them.
 */
package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class JoinQuitTest extends ServerHarness {

    @Test
    void joinLoadsTheStoredCountsAndQuitSavesThem() throws Exception {
        start();
        StandInPlayer steve = join("Steve");
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
        assertEquals("0", papi("Steve", "%sdhubpvp_kills%"));
        run("console /sdhubpvp set Steve kills 3");
        run("console /sdhubpvp set Steve deaths 1");

        // The row is read only after "data saved" has been printed, because the save has not
        // finished before then.
        runAndAwait("quit Steve", "Steve data saved.");
        assertArrayEquals(new int[]{3, 1}, stored(steve.getUniqueId()));
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
        // Quitting outside the mode sends no "PvP mode off." message.
        assertFalse(steve.received().contains("PvP mode off."));

        join("Steve");
        assertEquals("3", papi("Steve", "%sdhubpvp_kills%"));
        assertEquals("1", papi("Steve", "%sdhubpvp_deaths%"));
    }

    @Test
    void quitEndsTheModeWithTheInventoryBack() {
        start();
        StandInPlayer steve = join("Steve");
        run("hold Steve 4");
        run("use Steve");
        assertEquals("deactivation_item", id(steve.getInventory().getItem(8)));

        runAndAwait("quit Steve", "Steve data saved.");
        assertNull(steve.getInventory().getItem(8));
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
    }

    @Test
    void aFailedLookupIsReportedNotTakenForANewPlayer() throws Exception {
        start();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dataFolder().resolve("database.db"))) {
            // Dropping the table makes the join's lookup fail, so this waits for the printed error
            // instead of the registry line that join() expects.
            connection.createStatement().execute("DROP TABLE users");
        }
        runAndAwait("join Steve", "Exception while trying to lookup for");
    }
}
