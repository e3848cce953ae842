/*
 * Base for update checkers. The constructor stores the plugin, the API address and a new Gson,
 * then calls the subclass's checkerResult(), which must fill checkerResult. hasUpdate() then
 * compares the versions held there.
 */
package org.pririnia.plugin.sdhubpvp.updatechecker;

import com.google.gson.Gson;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.updatechecker.semver.Version;

public abstract class AbstractChecker {
    protected final JavaPlugin plugin;
    protected final Gson gson;
    protected final String apiUrl;
    protected CheckerResult checkerResult;

    public AbstractChecker(JavaPlugin plugin, String apiUrl) {
        this.plugin = plugin;
        this.apiUrl = apiUrl;
        this.gson = new Gson();

        // This runs before any subclass constructor body or instance field initializer, so
        // implementations can rely only on static state and the fields set above.
        this.checkerResult();
    }

    protected abstract void checkerResult();

    public boolean hasUpdate() {
        // A missing or empty result means no update.
        if (checkerResult == null || checkerResult.isEmpty()) return false;

        // True only when the retrieved version is strictly newer than the running one; equal
        // versions give false.
        return Version.isNewerThan(checkerResult.retrievedVersion(), checkerResult.actualVersion());
    }

    public CheckerResult getCheckerResult() {
        return checkerResult;
    }
}
