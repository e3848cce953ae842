/*
 * Two-phase loading contract: first the config files, then the values read from them.
 */
package org.pririnia.plugin.sdhubpvp.internal.config;

public interface ConfigCache {

    void loadRequiredConfigFiles();

    void loadValues();

}
