/*
 * Runs once from enable to stop. Enabling writes the three config files, the users table and the
 * bStats config. Stopping returns a player in the mode to the normal inventory, stores the counts
 * and leaves the placeholders unresolved.
 */
package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class LifecycleTest extends ServerHarness {

    @Test
    void enableSetsEverythingUpAndStopSavesAndEndsModes() throws Exception {
        start();
        for (String file : new String[]{"config.yml", "lang.yml", "items.yml"}) {
            assertTrue(Files.exists(dataFolder().resolve(file)), file);
        }
        // An unknown uuid gives null, which needs the users table to exist, because a query on a
        // missing table throws.
        assertNull(stored(UUID.randomUUID()));
        assertTrue(Files.readString(folder.resolve("plugins/bStats/config.yml")).contains("serverUuid"));

        StandInPlayer steve = join("Steve sdhubpvp.command sdhubpvp.command.set");
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
        run("Steve /sdhubpvp set Steve kills 4");
        run("hold Steve 4");
        run("use Steve");
        assertEquals(Material.IRON_SWORD, steve.getInventory().getItem(0).getType());
        assertEquals("4", papi("Steve", "%sdhubpvp_kills%"));

        stop();

        assertNull(steve.getInventory().getItem(0));
        assertEquals("click_mode", id(steve.getInventory().getItem(4)));
        assertArrayEquals(new int[]{4, 0}, stored(steve.getUniqueId()));
        // After the stop the text comes back unreplaced, because the plugin no longer resolves its
        // placeholders.
        assertEquals("%sdhubpvp_kills%", PlaceholderAPI.setPlaceholders(steve, "%sdhubpvp_kills%"));
    }
}
