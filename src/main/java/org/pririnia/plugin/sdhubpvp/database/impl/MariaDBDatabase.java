/*
 * MariaDB backend that needs credentials before it can be set up. setCredentials must be called
 * before configure. configure loads the JDBC driver, checks the credentials and fills the
 * inherited hikariConfig with the URL and login. initializeSchema then creates the users table
 * through getConn.
 */
package org.pririnia.plugin.sdhubpvp.database.impl;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.database.AbstractDatabase;
import org.pririnia.plugin.sdhubpvp.database.Credentialable;
import org.pririnia.plugin.sdhubpvp.database.credentials.Credentials;
import com.zaxxer.hikari.HikariConfig;

public class MariaDBDatabase extends AbstractDatabase implements Credentialable {

    private Credentials credentials;

    public MariaDBDatabase(JavaPlugin plugin) {
        super(plugin);
    }

    @Override
    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public void validate() {
        if (credentials == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " requires credentials, but none were set.");
        }
    }

    @Override
    public void configure() {

        // Load the MariaDB class
        try {
            // Loading the driver class by name makes a missing MariaDB driver fail here with
            // IllegalStateException, before any pool settings are built.
            Class.forName("org.mariadb.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }

        // Validate credentials
        validate();

        // Set up the config
        hikariConfig = new HikariConfig();
        hikariConfig.setJdbcUrl("jdbc:mariadb://" + credentials.ip() + ":" + credentials.port() + "/" + credentials.databaseName());
        hikariConfig.setUsername(credentials.username());
        hikariConfig.setPassword(credentials.password());
    }

    @Override
    public void initializeSchema() {
        // Creates one row per 36-character UUID string, with kill and death counters that start at
        // 0; IF NOT EXISTS lets repeated calls succeed once the table exists.
        String query = "CREATE TABLE IF NOT EXISTS users (" +
                "uuid VARCHAR(36) NOT NULL PRIMARY KEY, " +
                "kills INT NOT NULL DEFAULT 0, " +
                "deaths INT NOT NULL DEFAULT 0)";

        try (PreparedStatement ps = getConn().prepareStatement(query)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

}
