// Stand-in for the Paper 1.21 server API (no registry serves it): a player joined (already online when fired).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
