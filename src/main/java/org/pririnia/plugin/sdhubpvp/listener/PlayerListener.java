/*
 * Receives Bukkit and Paper player events and hands each one straight to a handler, with no logic
 * of its own. Drops, inventory clicks and drags, held-item changes, interactions, item damage,
 * deaths, player-on-player damage, commands and respawns go to the shared PlayerHandler with the
 * full event. Joins and quits go to the join and leave handlers with only the Player. Every method
 * here runs at the default priority except respawn, which is registered at MONITOR.
 */
package org.pririnia.plugin.sdhubpvp.listener;

import com.destroystokyo.paper.event.player.PlayerPostRespawnEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.listener.handler.PlayerHandler;
import org.pririnia.plugin.sdhubpvp.listener.handler.PlayerJoinHandler;
import org.pririnia.plugin.sdhubpvp.listener.handler.PlayerLeaveHandler;

public class PlayerListener implements Listener {

    private final JavaPlugin plugin;

    private final PlayerHandler playerHandler;
    private final PlayerJoinHandler playerJoinHandler;
    private final PlayerLeaveHandler playerLeaveHandler;

    public PlayerListener(
            JavaPlugin plugin,
            PlayerHandler playerHandler,
            PlayerJoinHandler playerJoinHandler,
            PlayerLeaveHandler playerLeaveHandler
    ) {
        this.plugin = plugin;

        this.playerHandler = playerHandler;
        this.playerJoinHandler = playerJoinHandler;
        this.playerLeaveHandler = playerLeaveHandler;
    }

    @EventHandler
    public void onItemDrop(PlayerDropItemEvent e) {
        playerHandler.handleDrop(e);
    }

    @EventHandler
    public void onItemDamage(PlayerItemDamageEvent e) {
        playerHandler.handleItemDamage(e);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        playerHandler.handleClick(e);
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent e) {
        playerHandler.handleDrag(e);
    }

    @EventHandler
    public void onPlayerHeld(PlayerItemHeldEvent e) {
        playerHandler.handleHeldItem(e);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        playerHandler.handlePlayerInteract(e);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        playerHandler.handleDeath(e);
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent e) {
        // Fires for any entity hitting any other entity; the handler itself narrows this to
        // player-versus-player.
        playerHandler.handleDamage(e);
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
        playerHandler.handleCommands(e);
    }

    /**
     * MONITOR places this after handlers at every other priority; the handler only reads mode
     * state and schedules work, and it doesn't change the event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerRespawn(PlayerPostRespawnEvent e) {
        playerHandler.handleRespawn(e);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Only the Player is passed on, so the join handler never sees or changes the event
        // itself.
        Player player = e.getPlayer();

        playerJoinHandler.handleJoin(player);
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        // The leave handler also gets only the Player; its save work can still be running after
        // this method returns.
        Player player = e.getPlayer();

        playerLeaveHandler.handleLeave(player);
    }
}
