// Stand-in for the Paper 1.21 server API (no registry serves it): a player is leaving (still online when fired).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player) {
        super(player);
    }
}
