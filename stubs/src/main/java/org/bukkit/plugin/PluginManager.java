// Stand-in for the Paper 1.21 server API (no registry serves it): plugins and their event listeners.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);

    void disablePlugin(Plugin plugin);

    boolean isPluginEnabled(String name);

    /** The loaded plugin of that name, or null. */
    Plugin getPlugin(String name);
}
