/*
 * Collects database credentials through chained setters and turns them into a Credentials record.
 * validate rejects incomplete or out-of-range input with IllegalArgumentException. create copies
 * the current field values into a new record and does no checks of its own.
 */
package org.pririnia.plugin.sdhubpvp.database.credentials;

import org.pririnia.plugin.sdhubpvp.internal.builder.AbstractBuilder;

public class CredentialsBuilder extends AbstractBuilder<Credentials> {

    private String ip;
    /**
     * Defaults to 0 when port() is never called, and validate rejects 0.
     */
    private int port;
    private String username;
    private String password;
    private String databaseName;

    public CredentialsBuilder ip(String ip) {
        this.ip = ip;
        return this;
    }

    public CredentialsBuilder port(int port) {
        this.port = port;
        return this;
    }

    public CredentialsBuilder username(String username) {
        this.username = username;
        return this;
    }

    public CredentialsBuilder password(String password) {
        this.password = password;
        return this;
    }

    public CredentialsBuilder databaseName(String databaseName) {
        this.databaseName = databaseName;
        return this;
    }

    @Override
    public void validate() {
        // Only ip is checked for emptiness; username, password and database name are rejected only
        // when null, so empty strings pass.
        if (ip == null || ip.isEmpty()) {
            throw new IllegalArgumentException("IP can't be null or empty for Database credentials.");
        }
        // Accepts the TCP port range 1 to 65535: 3306 passes, while 0 and 70000 throw.
        if (port <= 0 || port > 65535) {
            throw new IllegalArgumentException("Database credentials: Port is not between the allowed range.");
        }
        if (username == null) {
            throw new IllegalArgumentException("Username can't be null for Database credentials.");
        }
        if (password == null) {
            throw new IllegalArgumentException("Password can't be null for Database credentials.");
        }
        if (databaseName == null) {
            throw new IllegalArgumentException("Database name can't be null for Database credentials.");
        }
    }

    @Override
    protected Credentials create() {
        return new Credentials(ip, port, username, password, databaseName);
    }
}
