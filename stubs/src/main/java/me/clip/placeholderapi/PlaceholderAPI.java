// Stand-in for PlaceholderAPI (no registry serves it): replaces %identifier_params% through the registered expansions.
package me.clip.placeholderapi;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_ ]+)_([^% ]*)%");
    // Each server (the running one, as Bukkit knows it) has its own expansions.
    private static final Map<Server, Map<String, PlaceholderExpansion>> EXPANSIONS = new WeakHashMap<>();

    private PlaceholderAPI() {
    }

    private static synchronized Map<String, PlaceholderExpansion> expansions() {
        return EXPANSIONS.computeIfAbsent(Bukkit.getServer(), server -> new ConcurrentHashMap<>());
    }

    public static String setPlaceholders(Player player, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            PlaceholderExpansion expansion = expansions().get(matcher.group(1).toLowerCase(Locale.ROOT));
            // Calls onPlaceholderRequest directly, whereas PlaceholderAPI calls onRequest. An
            // expansion that overrides only onRequest therefore gives nothing here.
            String value = expansion == null ? null : expansion.onPlaceholderRequest(player, matcher.group(2));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        return matcher.appendTail(result).toString();
    }

    public static boolean isRegistered(String identifier) {
        return expansions().containsKey(identifier.toLowerCase(Locale.ROOT));
    }

    /** Used by PlaceholderExpansion.register: false when the identifier is taken. */
    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        return expansions().putIfAbsent(expansion.getIdentifier().toLowerCase(Locale.ROOT), expansion) == null;
    }

    /** Used by PlaceholderExpansion.unregister. */
    public static boolean unregisterExpansion(PlaceholderExpansion expansion) {
        return expansions().remove(expansion.getIdentifier().toLowerCase(Locale.ROOT), expansion);
    }
}
