package org.pririnia.plugin.sdhubpvp.database;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A database behind a Hikari pool. Subclasses fill hikariConfig in configure(); connect() runs
 * configure() and opens the pool with it.
 */
public abstract class AbstractDatabase implements Database {

    protected final JavaPlugin plugin;
    protected HikariConfig hikariConfig;

    private HikariDataSource dataSource;

    public AbstractDatabase(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void connect() {
        configure();
        dataSource = new HikariDataSource(hikariConfig);
    }

    @Override
    public void close() {
        if (dataSource != null) dataSource.close();
    }

    @Override
    public boolean isClosed() {
        return dataSource == null || dataSource.isClosed();
    }

    /**
     * A pooled connection, which the caller closes. Database declares no checked exception, so a
     * SQLException is rethrown as it is and reaches the callers' own SQLException handling.
     */
    @Override
    public Connection getConn() {
        try {
            return dataSource.getConnection();
        } catch (SQLException e) {
            throw AbstractDatabase.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Exception> E rethrow(Exception e) throws E {
        throw (E) e;
    }
}
