/*
 * Prepares a joining player with an optional update notice, an optional activation item, and a
 * lookup that loads their stored PlayerData into the PlayerRegistry. The notice and the item are
 * handled at once. The registry entry is only added in the future's callbacks once the repository
 * lookup completes, so the registry may hold no entry for the player right after join. The player
 * is registered in each outcome of the lookup: with stored data when it is found, otherwise with a
 * fresh PlayerData.
 */
package org.pririnia.plugin.sdhubpvp.listener.handler;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.cache.main.GeneralConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.main.ItemConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.message.MessageConfigCache;
import org.pririnia.plugin.sdhubpvp.mode.item.ItemModeProvider;
import org.pririnia.plugin.sdhubpvp.players.PlayerRegistry;
import org.pririnia.plugin.sdhubpvp.storage.domain.entity.PlayerData;
import org.pririnia.plugin.sdhubpvp.storage.repository.PlayerDataRepository;
import org.pririnia.plugin.sdhubpvp.updatechecker.AbstractChecker;
import org.pririnia.plugin.sdhubpvp.updatechecker.CheckerResult;
import org.pririnia.plugin.sdhubpvp.util.AudienceUtils;

public class PlayerJoinHandler {

    private final JavaPlugin plugin;
    private final AbstractChecker updateChecker;
    private final PlayerRegistry playerRegistry;
    private final PlayerDataRepository playerDataRepository;
    private final ConfigCacheContainer configCacheContainer;
    private final ItemModeProvider itemModeProvider;
    private final GeneralConfigCache generalConfigCache;
    private final ItemConfigCache itemConfigCache;
    private final MessageConfigCache messageConfigCache;

    public PlayerJoinHandler(
            JavaPlugin plugin,
            AbstractChecker updateChecker,
            PlayerRegistry playerRegistry,
            PlayerDataRepository playerDataRepository,
            ConfigCacheContainer configCacheContainer,
            ItemModeProvider itemModeProvider
    ) {
        this.plugin = plugin;

        this.updateChecker = updateChecker;
        this.playerRegistry = playerRegistry;
        this.playerDataRepository = playerDataRepository;
        this.configCacheContainer = configCacheContainer;
        this.itemModeProvider = itemModeProvider;
        this.generalConfigCache = configCacheContainer.getGeneralConfigCache();
        this.itemConfigCache = configCacheContainer.getItemConfigCache();
        this.messageConfigCache = configCacheContainer.getMessageConfigCache();
    }

    public void handleJoin(Player player) {

        // The checks run left to right and stop at the first false, so hasUpdate is only asked
        // when the option is on and the player has the notify permission.
        if (generalConfigCache.isUpdateChecker() && player.hasPermission("sdhubpvp.notify.updates") && updateChecker.hasUpdate()) {
            CheckerResult checkerResult = updateChecker.getCheckerResult();

            String oldVersion = checkerResult.actualVersion().toString();
            String newVersion = checkerResult.retrievedVersion().toString();
            String downloadUrl = checkerResult.downloadUrl();

            // Fills the three placeholders from the checker result, using the toString form of
            // each version.
            String msg = messageConfigCache.getUpdateNotificationMessage()
                    .replace("%old_version%", oldVersion)
                    .replace("%new_version%", newVersion)
                    .replace("%download_link%", downloadUrl);

            AudienceUtils.sendMessage(player, msg);
        }


        // The item is handed out before the data lookup finishes, whatever its outcome.
        if (itemConfigCache.isGiveItemOnJoin())
            itemModeProvider.giveActivationItem(player);


        // handle sees both outcomes of the lookup: result is an Optional on success, and throwable
        // is set on failure.
        playerDataRepository.get(player.getUniqueId())
                .handle((result, throwable) -> {
                    if (throwable != null) {
                        // On failure a fresh record is registered at once, so the player has an
                        // entry even though stored data may exist.
                        defaultJoin(player);

                        plugin.getLogger().warning("Exception while trying to lookup for " + player.getUniqueId() + ",");
                        plugin.getLogger().warning("the plugin registered the user in cache to avoid errors, but the");
                        plugin.getLogger().warning("existing data is unknown. Stackrace:");
                        throwable.printStackTrace();
                        plugin.getLogger().warning("This is most likely a plugin bug, and the data for this player is");
                        plugin.getLogger().warning("probably in the database. Please report immediately.");
                        // Returning null passes the failure on as "no data" instead of an
                        // exception, so thenAccept still runs.
                        return null;
                    }

                    // Null passed on from here means "no stored data", or a failed lookup that
                    // registered a fresh entry already, to the next stage.
                    return result.orElse(null);
                })

                .thenAccept(value -> {

                    // Players with no stored data start with a fresh record, unless the failed
                    // lookup above registered one.
                    if (value == null) {
                        if (!playerRegistry.contains(player.getUniqueId())) defaultJoin(player);
                        return;
                    }

                    plugin.getLogger().info("Added " + player.getName() + " to the registry.");
                    // A found record is registered under the player's UUID as loaded.
                    playerRegistry.add(player.getUniqueId(), value);
                });
    }

    /**
     * Builds a new PlayerData for the UUID and registers it; used both after a failed lookup and
     * when nothing is stored.
     */
    private void defaultJoin(Player player) {
        plugin.getLogger().info("Added " + player.getName() + " to the registry as new player.");
        PlayerData newData = new PlayerData(player.getUniqueId());

        playerRegistry.add(newData.getUuid(), newData);
    }
}
