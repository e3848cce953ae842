package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.pririnia.plugin.sdhubpvp.kit.builder.ItemStackBuilder;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Runs the plugin as the stand-in server loads and enables it: its own plugin.yml and shipped
 * config files from the class path, with the data folder in a temporary directory.
 */
abstract class ServerHarness {

    @TempDir
    Path folder;
    StandInServer server;

    Path dataFolder() {
        return folder.resolve("plugins/SDHubPvP");
    }

    /**
     * Changes the data folder's copy of a shipped file, before the start or a reload.
     */
    void edit(String file, String text, String replacement) throws IOException {
        Path path = dataFolder().resolve(file);
        if (!Files.exists(path)) {
            Files.createDirectories(path.getParent());
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(file)) {
                Files.copy(in, path);
            }
        }
        String content = Files.readString(path);
        assertTrue(content.contains(text), text);
        Files.writeString(path, content.replace(text, replacement));
    }

    void start() {
        server = new StandInServer(folder.toFile());
        server.loadPlugin(getClass().getClassLoader());
        server.enablePlugins();
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
        server = null;
    }

    List<String> run(String line) {
        return server.run(line);
    }

    /**
     * Joins a player ("name permission ...") and waits until the plugin has loaded its data.
     */
    StandInPlayer join(String line) {
        String name = line.split(" ")[0];
        runAndAwait("join " + line, "Added " + name + " to the registry");
        return server.player(name);
    }

    /**
     * Runs a line and waits for one more printed line that holds the fragment.
     */
    void runAndAwait(String line, String fragment) {
        long before = count(fragment);
        run(line);
        await(() -> count(fragment) > before);
    }

    String papi(String name, String text) {
        List<String> out = run("papi " + name + " " + text);
        return out.get(out.size() - 1);
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private long count(String fragment) {
        return server.output().stream().filter(l -> l.contains(fragment)).count();
    }

    /**
     * The plugin's id of a stack (maintain_mode, click_mode, deactivation_item or a kit item's),
     * or null.
     */
    static String id(ItemStack stack) {
        if (stack == null || !stack.hasItemMeta()) return null;
        return stack.getItemMeta().getPersistentDataContainer().get(ItemStackBuilder.NAMESPACED_KEY, PersistentDataType.STRING);
    }

    /**
     * Kills and deaths in the SQLite users table, or null when the player has no row.
     */
    int[] stored(UUID uuid) throws SQLException {
        return stored(DriverManager.getConnection("jdbc:sqlite:" + dataFolder().resolve("database.db")), uuid);
    }

    static int[] stored(Connection connection, UUID uuid) throws SQLException {
        try (connection; PreparedStatement ps = connection.prepareStatement("SELECT kills, deaths FROM users WHERE uuid = ?")) {
            ps.setString(1, uuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new int[]{rs.getInt("kills"), rs.getInt("deaths")} : null;
            }
        }
    }
}
