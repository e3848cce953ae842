/*
 * Lifecycle contract for plugin setup steps: load builds and registers one part, and unload is
 * optional and does nothing by default.
 */
package org.pririnia.plugin.sdhubpvp.bootstrap;

public interface Bootstrap {

    void load();

    default void unload() {}
}
