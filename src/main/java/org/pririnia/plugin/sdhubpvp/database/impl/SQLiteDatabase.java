package org.pririnia.plugin.sdhubpvp.database.impl;

import com.zaxxer.hikari.HikariConfig;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.database.AbstractDatabase;

/**
 * The default database: one file in the plugin's data folder.
 */
public class SQLiteDatabase extends AbstractDatabase {

    public SQLiteDatabase(JavaPlugin plugin) {
        super(plugin);
    }

    @Override
    public void configure() {
        hikariConfig = new HikariConfig();
        hikariConfig.setJdbcUrl("jdbc:sqlite:" + new File(plugin.getDataFolder(), "database.db").getAbsolutePath());
        // SQLite takes one writer at a time. A single pooled connection makes the repository's
        // threads wait their turn instead of failing with "database is locked".
        hikariConfig.setMaximumPoolSize(1);
    }

    @Override
    public void initializeSchema() {
        String query = "CREATE TABLE IF NOT EXISTS users (" +
                "uuid VARCHAR(36) NOT NULL PRIMARY KEY, " +
                "kills INTEGER NOT NULL DEFAULT 0, " +
                "deaths INTEGER NOT NULL DEFAULT 0)";

        // The connection is closed here too: with one pooled connection, keeping it would block
        // every later query.
        try (Connection conn = getConn();
             PreparedStatement ps = conn.prepareStatement(query)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
