package org.pririnia.plugin.sdhubpvp.database;

import java.sql.Connection;

/**
 * MariaDBDatabase builds its settings in configure and creates the schema through getConn. The
 * order is configure, then connect, then initializeSchema.
 */
public interface Database {

    /**
     * Configures the database.
     */
    void configure();

    /**
     * Connects to the database.
     */
    void connect();

    /**
     * Closes the database.
     */
    void close();

    /**
     * Initializes the db's schema.
     */
    void initializeSchema();

    /**
     * Returns if the database is closed or not.
     * @return if the database is closed or not.
     */
    boolean isClosed();

    /**
     * Gets the database's connection.
     * @return The database connection
     */
    Connection getConn();
}
