/*
 * Copies connection settings from the database section of the MAIN config into fields exposed by
 * getters. loadRequiredConfigFiles resolves the document and loadValues reads it. Each returns
 * early when the config, its document or the section is missing, which leaves the fields at their
 * previous values, and those are Java defaults before the first successful read.
 */
package org.pririnia.plugin.sdhubpvp.config.cache.main;

import org.pririnia.plugin.sdhubpvp.config.Config;
import org.pririnia.plugin.sdhubpvp.config.ConfigRegistry;
import org.pririnia.plugin.sdhubpvp.config.enums.ConfigKey;
import org.pririnia.plugin.sdhubpvp.internal.config.AbstractConfigCache;
import dev.dejvokep.boostedyaml.YamlDocument;
import dev.dejvokep.boostedyaml.block.implementation.Section;

public class DatabaseConfigCache extends AbstractConfigCache {
    private Config mainConfig;
    private YamlDocument yamlDocument;

    private String type;
    private String ip;
    private int port;
    private String username;
    private String password;
    private String databaseName;

    public DatabaseConfigCache(ConfigRegistry configRegistry) {
        super(false, configRegistry);
    }

    @Override
    public void loadRequiredConfigFiles() {
        this.mainConfig = this.getConfigRegistry().get(ConfigKey.MAIN).orElse(null);
        if (this.mainConfig == null) {
            return;
        }

        this.yamlDocument = this.mainConfig.getDoc();
    }

    @Override
    public void loadValues() {
        if (this.yamlDocument == null) {
            return;
        }

        final Section databaseSection = this.yamlDocument.getSection("database");
        if (databaseSection == null) {
            return;
        }

        // type is read with no fallback, while the other strings fall back to an empty string and
        // the port to 3306 when their key is absent.
        this.type = databaseSection.getString("type");
        this.ip = databaseSection.getString("ip", "");
        this.port = databaseSection.getInt("port", 3306);
        this.username = databaseSection.getString("username", "");
        this.password = databaseSection.getString("password", "");
        this.databaseName = databaseSection.getString("database_name", "");
    }

    public String getType() {
        return this.type;
    }

    public String getIp() {
        return this.ip;
    }

    public int getPort() {
        return this.port;
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public String getDatabaseName() {
        return this.databaseName;
    }
}
