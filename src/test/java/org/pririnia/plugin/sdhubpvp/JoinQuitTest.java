package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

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

        runAndAwait("quit Steve", "Steve data saved.");
        assertArrayEquals(new int[]{3, 1}, stored(steve.getUniqueId()));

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
}
