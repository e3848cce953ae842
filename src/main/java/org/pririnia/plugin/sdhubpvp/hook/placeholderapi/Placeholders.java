/*
 * Maps lower-case placeholder names to functions that turn a player into display text; the
 * constructor builds the map once. kills, deaths and kdr read the player's cached PlayerData from
 * PlayerRegistry, while is_in_mode asks PlayerModeService. getResult is the lookup the
 * PlaceholderAPI hook calls.
 */
package org.pririnia.plugin.sdhubpvp.hook.placeholderapi;

import java.util.Map;
import java.util.function.Function;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.mode.PlayerModeService;
import org.pririnia.plugin.sdhubpvp.players.PlayerRegistry;
import org.pririnia.plugin.sdhubpvp.storage.domain.entity.PlayerData;

public class Placeholders {

    private final JavaPlugin plugin;
    private final PlayerRegistry playerRegistry;
    private final PlayerModeService playerModeService;

    /**
     * Built by Map.ofEntries and therefore immutable, so setupPlaceholders replaces the whole map
     * rather than adding to it.
     */
    private Map<String, Function<Player, String>> placeholders;

    public Placeholders(JavaPlugin plugin, PlayerRegistry playerRegistry, PlayerModeService playerModeService) {
        this.plugin = plugin;
        this.playerRegistry = playerRegistry;
        this.playerModeService = playerModeService;

        setupPlaceholders();
    }

    public void setupPlaceholders() {
        placeholders = Map.ofEntries(

                Map.entry("kills", p -> {
                    // A missing cache entry renders as empty text with a warning, not as zero.
                    PlayerData data = playerRegistry.get(p.getUniqueId()).orElse(null);
                    if (data == null) {
                        plugin.getLogger().warning("The data for " + p.getUniqueId() + " doesn't exists in cache. Please report this.");
                        return "";
                    }

                    return String.valueOf(data.getKills());
                }),
                Map.entry("deaths", p -> {
                    PlayerData data = playerRegistry.get(p.getUniqueId()).orElse(null);
                    if (data == null) {
                        plugin.getLogger().warning("The data for " + p.getUniqueId() + " doesn't exists in cache. Please report this.");
                        return "";
                    }

                    return String.valueOf(data.getDeaths());
                }),
                Map.entry("kdr", p -> {
                    PlayerData data = playerRegistry.get(p.getUniqueId()).orElse(null);
                    if (data == null) {
                        plugin.getLogger().warning("The data for " + p.getUniqueId() + " doesn't exists in cache. Please report this.");
                        return "";
                    }

                    int kills = data.getKills();
                    int deaths = data.getDeaths();
                    // Integer division truncates, so 7 kills and 2 deaths give 3. With zero deaths
                    // the kill count itself is shown, so 5 kills and 0 deaths give 5.
                    return String.valueOf(deaths == 0? kills : (kills / deaths));
                }),
                Map.entry("is_in_mode", p -> String.valueOf(playerModeService.isMode(p)))
        );
    }

    public String getResult(String input, Player player) {
        // Null, blank and unknown names all produce the literal text Error. Keys are matched
        // exactly, which is why the hook lower-cases input first.
        if (input == null || input.isBlank() || !placeholders.containsKey(input)) {
            return "Error";
        }

        return placeholders.get(input).apply(player);
    }
}
