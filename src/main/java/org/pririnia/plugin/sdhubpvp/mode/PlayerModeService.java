/*
 * Switches the mode on or off for a player. Entering saves the current inventory contents in the
 * registry, resolves the player's group, sends the configured message, title and sound, and hands
 * out the group's kit. Leaving sends the deactivation feedback and puts the saved contents back.
 * The registry entry is the state shared by setMode, clearForAll and isMode. The sound, message
 * and title caches are taken from the container once, in the constructor.
 */
package org.pririnia.plugin.sdhubpvp.mode;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.cache.main.SoundConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.message.MessageConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.message.TitleConfigCache;
import org.pririnia.plugin.sdhubpvp.kit.KitCache;
import org.pririnia.plugin.sdhubpvp.kit.model.Group;
import org.pririnia.plugin.sdhubpvp.kit.provider.PlayerGroupProvider;
import org.pririnia.plugin.sdhubpvp.util.AudienceUtils;
import org.pririnia.plugin.sdhubpvp.util.ConfigUtils;

public class PlayerModeService {

    private final PlayerModeRegistry playerModeRegistry;
    private final PlayerGroupProvider playerGroupProvider;
    private final KitCache kitCache;
    private final ConfigCacheContainer configCacheContainer;
    private final SoundConfigCache soundConfigCache;
    private final MessageConfigCache messageConfigCache;
    private final TitleConfigCache titleConfigCache;

    public PlayerModeService(final PlayerModeRegistry playerModeRegistry, final PlayerGroupProvider playerGroupProvider, final KitCache kitCache, final ConfigCacheContainer configCacheContainer) {
        this.playerModeRegistry = playerModeRegistry;
        this.playerGroupProvider = playerGroupProvider;
        this.kitCache = kitCache;
        this.configCacheContainer = configCacheContainer;

        this.soundConfigCache = configCacheContainer.getSoundConfigCache();
        this.messageConfigCache = configCacheContainer.getMessageConfigCache();
        this.titleConfigCache = configCacheContainer.getTitleConfigCache();
    }

    /**
     * true enters the mode and false leaves it. Calling false for a player who is not in the mode
     * still sends the deactivation feedback and clears their inventory.
     */
    public void setMode(Player player, boolean value) {
        UUID uuid = player.getUniqueId();

        if(value) {
            // Contents are stored before the group check. A player with no group is therefore
            // still recorded as in the mode, gets only the no-group message, and keeps their
            // inventory unchanged.
            playerModeRegistry.add(uuid, player.getInventory().getContents());
            Group group = playerGroupProvider.resolvePlayerGroup(player).orElse(null);
            if(group == null) {
                AudienceUtils.sendMessage(player, messageConfigCache.getNoGroupAssignedMessage());
                return;
            }

            AudienceUtils.sendMessage(player, messageConfigCache.getModeActivatedMessage());
            AudienceUtils.sendTitle(player, ConfigUtils.splitTitle(titleConfigCache.getModeActivatedTitle()));
            AudienceUtils.sendSound(player, ConfigUtils.splitSound(soundConfigCache.getModeActivationSound()));

            kitCache.giveKit(player, group.kit());
        }else{
            AudienceUtils.sendMessage(player, messageConfigCache.getModeDeactivatedMessage());
            AudienceUtils.sendTitle(player, ConfigUtils.splitTitle(titleConfigCache.getModeDeactivatedTitle()));
            AudienceUtils.sendSound(player, ConfigUtils.splitSound(soundConfigCache.getModeDeactivationSound()));

            // The saved contents are read before the remove so they survive it. If nothing was
            // saved, the inventory is cleared instead of restored.
            ItemStack[] inventory = playerModeRegistry.get(uuid).orElse(null);
            playerModeRegistry.remove(player.getUniqueId());
            if(inventory == null) {
                player.getInventory().clear();
                return;
            }
            player.getInventory().setContents(inventory);
        }
    }

    public void clearForAll(Collection<? extends Player> players) {
        for(Player player : players) {
            // Only players the registry marks as in the mode are switched off. Everyone else keeps
            // their inventory and gets no messages.
            if(!isMode(player)) {
                continue;
            }
            setMode(player, false);
        }
    }

    public boolean isMode(Player player) {
        return playerModeRegistry.contains(player.getUniqueId());
    }

}
