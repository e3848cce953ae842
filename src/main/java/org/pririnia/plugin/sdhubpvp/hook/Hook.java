/*
 * Start-and-stop lifecycle contract implemented by integrations such as the PlaceholderAPI hook.
 */
package org.pririnia.plugin.sdhubpvp.hook;

public interface Hook {

    void onEnable();

    void onDisable();

}
