// Stand-in for the Paper 1.21 server API (no registry serves it): marks a class whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
