/*
 * Exposes the plugin's player statistics to PlaceholderAPI under the identifier sdhubpvp,
 * registering only when PlaceholderAPI is enabled on the server. Each request's parameter is
 * lower-cased and passed to Placeholders, which performs the lookup. As a result, sdhubpvp_KILLS
 * resolves the same as sdhubpvp_kills.
 */
package org.pririnia.plugin.sdhubpvp.hook.placeholderapi;

import java.util.Locale;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.pririnia.plugin.sdhubpvp.hook.Hook;
import org.pririnia.plugin.sdhubpvp.updatechecker.AbstractChecker;

public class PlaceholderHook extends PlaceholderExpansion implements Hook {

    private final JavaPlugin plugin;
    private final Placeholders placeholders;

    public PlaceholderHook(JavaPlugin plugin, Placeholders placeholders, AbstractChecker abstractChecker) {
        this.plugin = plugin;
        this.placeholders = placeholders;
    }

    /**
     * When PlaceholderAPI is not enabled, this returns before calling register and logs nothing.
     */
    @Override
    public void onEnable() {
        PluginManager pluginManager = plugin.getServer().getPluginManager();
        if (!pluginManager.isPluginEnabled("PlaceholderAPI")) {
            return;
        }

        // Registering the hook
        boolean success = register();
        if (success) {
            plugin.getLogger().info("PlaceholderAPI hook registered!");
        } else {
            plugin.getLogger().warning("Could not register PlaceholderAPI hook!");
        }
    }

    @Override
    public void onDisable() {
        // Unregisters regardless of whether onEnable actually registered the expansion.
        plugin.getLogger().info("Unregistering PlaceholderAPI hook...");
        unregister();
    }

    @Override
    public @NotNull String getIdentifier() {
        return "sdhubpvp";
    }

    @Override
    public @NotNull String getAuthor() {
        return "Example Team";
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Locale.ROOT keeps the lower-casing the same whatever the server's default locale is.
        return placeholders.getResult(params.toLowerCase(Locale.ROOT), player);
    }
}
