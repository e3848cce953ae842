/*
 * Immutable bundle of host, port, login and database name for connections.
 */
package org.pririnia.plugin.sdhubpvp.database.credentials;

public record Credentials(String ip, int port, String username, String password,
        String databaseName) { }
