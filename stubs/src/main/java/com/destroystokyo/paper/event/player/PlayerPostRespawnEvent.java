// Stand-in for the Paper 1.21 server API (no registry serves it): a player has respawned.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerPostRespawnEvent extends PlayerEvent {
    public PlayerPostRespawnEvent(Player player) {
        super(player);
    }
}
