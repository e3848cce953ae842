/*
 * Picks the database backend named in the config cache, connects to it, builds its schema, and
 * falls back to SQLite when a non-default backend cannot be brought up. setupDatabase reads the
 * type and hands it to tryInitialization, which asks the provider for an instance and runs
 * initDatabase. Only an instance that both connects and builds its schema is stored in the
 * database field. The accessors delegate to that stored instance, so setupDatabase must have
 * returned true before getConn or isClosed is called.
 */
package org.pririnia.plugin.sdhubpvp.database.service;

import java.sql.Connection;
import java.util.Locale;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.cache.main.DatabaseConfigCache;
import org.pririnia.plugin.sdhubpvp.database.AbstractDatabase;
import org.pririnia.plugin.sdhubpvp.database.Credentialable;
import org.pririnia.plugin.sdhubpvp.database.credentials.Credentials;
import org.pririnia.plugin.sdhubpvp.database.credentials.CredentialsBuilder;
import org.pririnia.plugin.sdhubpvp.database.enums.DatabaseType;
import org.pririnia.plugin.sdhubpvp.database.provider.DatabaseProvider;

public class DatabaseService {
    /**
     * The default serves two roles: it is used when the configured type is missing or unknown, and
     * it is the fallback target.
     */
    private static final DatabaseType DEFAULT_TYPE = DatabaseType.SQLITE;

    private final JavaPlugin plugin;
    private final DatabaseProvider provider;
    /**
     * Starts as SQLITE and is rewritten only on success, to whichever backend actually came up.
     */
    private DatabaseType databaseType;
    /**
     * Stays null until some initialization both connects and builds its schema.
     */
    private AbstractDatabase database;

    private final ConfigCacheContainer configCacheContainer;
    private final DatabaseConfigCache databaseConfigCache;

    private Logger logger;

    public DatabaseService(JavaPlugin plugin, DatabaseProvider provider, ConfigCacheContainer configCacheContainer) {
        this.plugin = plugin;
        this.provider = provider;

        this.configCacheContainer = configCacheContainer;
        this.databaseConfigCache = configCacheContainer.getDatabaseConfigCache();

        this.databaseType = DEFAULT_TYPE;

        this.logger = plugin.getLogger();
    }

    /**
     * Example: the config says MARIADB and its connect fails, so fallback tries SQLite; if that
     * works, databaseType becomes SQLITE and the result is true. If the failing type is already
     * SQLite, including when a bad config value was mapped to it, false is returned with no second
     * attempt.
     */
    public boolean setupDatabase() {
        DatabaseType type = getTypeFromConfig(databaseConfigCache);
        boolean successful = tryInitialization(type, databaseConfigCache);
        if (!successful) {
            if (type != DEFAULT_TYPE) {
                boolean fallbacked = fallback();
                if (fallbacked) {
                    this.databaseType = DEFAULT_TYPE;
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        this.databaseType = type;
        return true;
    }

    /**
     * A missing value and a value matching no DatabaseType constant both end up as the default,
     * each after two severe log lines, so a typo in the config yields SQLite rather than stopping
     * setup.
     */
    private DatabaseType getTypeFromConfig(DatabaseConfigCache databaseConfigCache) {
        String databaseType = databaseConfigCache.getType();
        if (databaseType == null) {
            logger.severe("Could not find database configuration.");
            logger.severe("Using default.");
            return DEFAULT_TYPE;
        }

        try {
            // Locale.ROOT keeps the upper-casing independent of the server's default locale, so a
            // value like "mariadb" always maps to MARIADB.
            return DatabaseType.valueOf(databaseType.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            logger.severe("Invalid database type in configuration.");
            logger.severe("Using default.");
            return DEFAULT_TYPE;
        }
    }

    /**
     * Returns false without logging when the provider has no instance for the type. On a
     * RuntimeException the instance is not stored, and the stack trace is printed.
     */
    private boolean tryInitialization(DatabaseType databaseType, DatabaseConfigCache databaseConfigCache) {
        AbstractDatabase abstractDatabase = provider.get(databaseType).orElse(null);
        if (abstractDatabase == null) {
            return false;
        }

        try {
            initDatabase(abstractDatabase, databaseConfigCache);
            this.database = abstractDatabase;
            return true;
        } catch (RuntimeException e) {
            logger.severe("Error while trying to initialize database: " + databaseType);
            logger.severe("Stackrace:");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Credentials are built from the config cache only for backends implementing Credentialable;
     * other backends never read the config here. connect runs before initializeSchema because the
     * schema is created over the opened connection.
     */
    private void initDatabase(AbstractDatabase abstractDatabase, DatabaseConfigCache databaseConfigCache) throws RuntimeException {
        if (abstractDatabase instanceof Credentialable credentialable) {
            Credentials credentials = new CredentialsBuilder()
                    .ip(databaseConfigCache.getIp())
                    .port(databaseConfigCache.getPort())
                    .databaseName(databaseConfigCache.getDatabaseName())
                    .username(databaseConfigCache.getUsername())
                    .password(databaseConfigCache.getPassword())
                    .build();
            credentialable.setCredentials(credentials);
        }

        try {
            abstractDatabase.connect();
            abstractDatabase.initializeSchema();
        } catch (Exception e) {
            // A pool that connect() opened is closed again. Wrapping checked exceptions lets
            // tryInitialization's RuntimeException catch handle every failure the same way.
            abstractDatabase.close();
            throw new RuntimeException(e);
        }
    }

    /**
     * Whenever the database can't initialize, it fallbacks to SQLite always
     */
    private boolean fallback() {
        return tryInitialization(DEFAULT_TYPE, null);
    }

    /**
     * Does nothing when no backend was ever stored, for example after setupDatabase returned
     * false.
     */
    public void close() {
        if (database == null) {
            return;
        }

        database.close();
    }

    /**
     * Delegates to the stored backend, which is null until setupDatabase has returned true.
     */
    public Connection getConn() {
        return this.database.getConn();
    }

    public boolean isClosed() {
        return this.database.isClosed();
    }

    public AbstractDatabase getDatabase() {
        return this.database;
    }

    public DatabaseType getDatabaseType() {
        return this.databaseType;
    }
}
