/*
 * Lists the supported database backends, used as keys for choosing an implementation.
 */
package org.pririnia.plugin.sdhubpvp.database.enums;

public enum DatabaseType {

    MARIADB,
    SQLITE;
}
