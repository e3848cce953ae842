/*
 * Checks how the plugin stores per-player counts: in SQLite by default, in MariaDB when config.yml
 * points at a server given by the SDHUBPVP_DB_* environment variables, and in SQLite again when
 * MariaDB cannot be reached or the type is unknown. Each test edits config.yml before start() and
 * then drives the plugin through console commands and player joins and quits. Stored rows are read
 * back as an int array whose first value is the kills set by command. A null result means there is
 * no row for that UUID.
 */
package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class StorageTest extends ServerHarness {

    /**
     * Each connection setting can be overridden from the environment, so the same test runs
     * against any MariaDB server. The fallbacks apply when a variable is unset.
     */
    private static final String HOST = env("SDHUBPVP_DB_HOST", "127.0.0.1");
    private static final String PORT = env("SDHUBPVP_DB_PORT", "3306");
    private static final String USER = env("SDHUBPVP_DB_USER", "sdhubpvp");
    private static final String PASSWORD = env("SDHUBPVP_DB_PASSWORD", "sdhubpvp");
    private static final String DATABASE = env("SDHUBPVP_DB_NAME", "sdhubpvp");

    private static String env(String name, String fallback) {
        return System.getenv().getOrDefault(name, fallback);
    }

    /**
     * Replaces the default lines of config.yml with MariaDB settings, so it must run before
     * start(). The password is a parameter so that a test can pass a wrong one.
     */
    private void useMariaDB(String password) throws Exception {
        edit("config.yml", "type: sqlite", "type: mariadb");
        edit("config.yml", "ip: localhost", "ip: " + HOST);
        edit("config.yml", "port: 3306", "port: " + PORT);
        edit("config.yml", "username: sdhubpvp", "username: " + USER);
        edit("config.yml", "password: ''", "password: '" + password + "'");
        edit("config.yml", "database_name: sdhubpvp", "database_name: " + DATABASE);
    }

    /**
     * Reads the row straight from MariaDB with the test's own credentials, so the check does not
     * rely on the plugin's connection.
     */
    private int[] storedInMariaDB(UUID uuid) throws Exception {
        String url = "jdbc:mariadb://" + HOST + ":" + PORT + "/" + DATABASE;
        return stored(DriverManager.getConnection(url, USER, PASSWORD), uuid);
    }

    @Test
    void modifiedPlayersAreSavedEveryInterval() throws Exception {
        // Cuts the save interval from 5 to 1, so the periodic save falls inside the polling window
        // below.
        edit("config.yml", "data_save_interval: 5", "data_save_interval: 1");
        start();
        StandInPlayer steve = join("Steve");
        run("console /sdhubpvp set Steve kills 5");

        // Polls every half second for up to 80 seconds. On timeout the loop ends and the assertion
        // fails on the row that is still null.
        long end = System.currentTimeMillis() + 80_000;
        while (stored(steve.getUniqueId()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        assertArrayEquals(new int[]{5, 0}, stored(steve.getUniqueId()));
    }

    @Test
    void mariaDBStoresAndLoadsTheCounts() throws Exception {
        useMariaDB(PASSWORD);
        start();
        StandInPlayer steve = join("Steve");
        UUID uuid = steve.getUniqueId();
        run("console /sdhubpvp set Steve kills 6");
        // Quitting saves the player, and waiting for the log line makes sure the row exists before
        // MariaDB is read.
        runAndAwait("quit Steve", "Steve data saved.");
        assertArrayEquals(new int[]{6, 0}, storedInMariaDB(uuid));

        // Rejoining loads the count back from MariaDB, checked here through the placeholder.
        join("Steve");
        assertEquals("6", papi("Steve", "%sdhubpvp_kills%"));
        // No SQLite file exists, so MariaDB alone served the data.
        assertFalse(Files.exists(dataFolder().resolve("database.db")));
    }

    @Test
    void aFailingMariaDBFallsBackToSQLite() throws Exception {
        // A wrong password makes the MariaDB connection fail at startup.
        useMariaDB(PASSWORD + "-wrong");
        start();
        StandInPlayer steve = join("Steve");
        run("console /sdhubpvp set Steve kills 2");
        // After stopping, the count must be found in the SQLite file.
        stop();

        assertTrue(Files.exists(dataFolder().resolve("database.db")));
        assertArrayEquals(new int[]{2, 0}, stored(steve.getUniqueId()));
    }

    @Test
    void aMissingOrUnknownTypeUsesSQLite() throws Exception {
        edit("config.yml", "type: sqlite", "type: postgres");
        start();
        assertTrue(server.output().stream().anyMatch(l -> l.contains("Invalid database type in configuration.")));
        // Null for a random UUID shows that the SQLite store can be read and has no such row.
        assertNull(stored(UUID.randomUUID()));
        stop();

        // Deleting the file and removing the whole indented type line, newline included, tests a
        // missing type on a fresh start.
        Files.delete(dataFolder().resolve("database.db"));
        edit("config.yml", "  type: postgres\n", "");
        start();
        assertNotNull(join("Steve"));
        assertNull(stored(UUID.randomUUID()));
    }
}
