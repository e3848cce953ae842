/*
 * Holds one database instance per DatabaseType, all created in the constructor, so get returns the
 * same shared object on every call for a given type.
 */
package org.pririnia.plugin.sdhubpvp.database.provider;

import java.util.EnumMap;
import java.util.Optional;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.database.AbstractDatabase;
import org.pririnia.plugin.sdhubpvp.database.enums.DatabaseType;
import org.pririnia.plugin.sdhubpvp.database.impl.MariaDBDatabase;
import org.pririnia.plugin.sdhubpvp.database.impl.SQLiteDatabase;

public final class DatabaseProvider {

    private final JavaPlugin plugin;

    private final EnumMap<DatabaseType, AbstractDatabase> databases;

    public DatabaseProvider(JavaPlugin plugin) {
        this.plugin = plugin;
        this.databases = new EnumMap<>(DatabaseType.class);

        this.databases.put(DatabaseType.SQLITE, new SQLiteDatabase(plugin));
        this.databases.put(DatabaseType.MARIADB, new MariaDBDatabase(plugin));
    }

    public Optional<AbstractDatabase> get(DatabaseType type) {
        // Both enum constants are mapped, so the Optional is empty only for a null type, for which
        // EnumMap.get returns null.
        return Optional.ofNullable(this.databases.get(type));
    }
}
