/*
 * Cleans up after a quitting player: it turns the PvP mode off if it is on, then saves the
 * player's registered PlayerData and drops it from the PlayerRegistry.
 */
package org.pririnia.plugin.sdhubpvp.listener.handler;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.mode.PlayerModeService;
import org.pririnia.plugin.sdhubpvp.players.PlayerRegistry;
import org.pririnia.plugin.sdhubpvp.storage.domain.entity.PlayerData;
import org.pririnia.plugin.sdhubpvp.storage.repository.PlayerDataRepository;

public class PlayerLeaveHandler {

    private final JavaPlugin plugin;
    private final PlayerRegistry playerRegistry;
    private final PlayerModeService playerModeService;
    private final PlayerDataRepository playerDataRepository;

    public PlayerLeaveHandler(
            JavaPlugin plugin,
            PlayerRegistry playerRegistry,
            PlayerModeService playerModeService,
            PlayerDataRepository playerDataRepository
    ) {
        this.plugin = plugin;

        this.playerRegistry = playerRegistry;

        this.playerModeService = playerModeService;
        this.playerDataRepository = playerDataRepository;
    }

    /**
     * A player in the mode leaves it first, so this happens even when no data is registered.
     * Without a registry entry, nothing is saved.
     */
    public void handleLeave(Player player) {
        if (playerModeService.isMode(player)) playerModeService.setMode(player, false);

        PlayerData data = playerRegistry.get(player.getUniqueId())
                .orElse(null);

        if (data == null) {
            plugin.getLogger().warning("PlayerData is null for " + player.getUniqueId() + ", its modified data won't save.");
            plugin.getLogger().warning("This is likely a plugin bug, please report it to the develper.");
            return;
        }

        // save returns a future; the registry entry is removed only once it completes
        // successfully, so a failed save leaves the record registered.
        playerDataRepository.save(data)
                .thenRun(() -> {
                    plugin.getLogger().info(player.getName() + " data saved.");

                    playerRegistry.remove(player.getUniqueId());
                })
                .exceptionally(ex -> {
                    plugin.getLogger().warning("Error while trying to save data for " + player.getName() + ", please");
                    plugin.getLogger().warning("contact the developer.");

                    ex.printStackTrace();
                    // Returning null completes the chain normally once the failure has been
                    // logged.
                    return null;
                });
    }
}
