/*
 * Holds the gameplay rules for the PvP mode that the listener forwards events to. Whether a player
 * is in the mode comes from PlayerModeService. It decides whether player-versus-player damage goes
 * through, whether deaths keep the inventory and count kills, and whether commands are filtered.
 * Holding or clicking marked plugin items starts and stops TimerService timers. Plugin items carry
 * a string under ItemStackBuilder.NAMESPACED_KEY in their persistent data, and the item config can
 * stop such items from being dropped, damaged, clicked or dragged.
 */
package org.pririnia.plugin.sdhubpvp.listener.handler;

import com.destroystokyo.paper.event.player.PlayerPostRespawnEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.cache.main.GeneralConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.main.ItemConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.main.SoundConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.message.MessageConfigCache;
import org.pririnia.plugin.sdhubpvp.config.cache.message.TitleConfigCache;
import org.pririnia.plugin.sdhubpvp.kit.builder.ItemStackBuilder;
import org.pririnia.plugin.sdhubpvp.mode.PlayerModeService;
import org.pririnia.plugin.sdhubpvp.mode.item.ItemModeProvider;
import org.pririnia.plugin.sdhubpvp.mode.timer.TimerService;
import org.pririnia.plugin.sdhubpvp.players.PlayerRegistry;
import org.pririnia.plugin.sdhubpvp.storage.domain.entity.PlayerData;
import org.pririnia.plugin.sdhubpvp.util.AudienceUtils;
import org.pririnia.plugin.sdhubpvp.util.ConfigUtils;

public class PlayerHandler {

    private final JavaPlugin plugin;
    private final PlayerModeService playerModeService;
    private final ItemModeProvider itemModeProvider;
    private final TimerService timerService;
    private final PlayerRegistry playerRegistry;
    private final ConfigCacheContainer configCacheContainer;
    private final GeneralConfigCache generalConfigCache;
    private final SoundConfigCache soundConfigCache;
    private final ItemConfigCache itemConfigCache;
    private final MessageConfigCache messageConfigCache;
    private final TitleConfigCache titleConfigCache;

    public PlayerHandler(
            JavaPlugin plugin,
            PlayerModeService playerModeService,
            ItemModeProvider itemModeProvider,
            TimerService timerService,
            PlayerRegistry playerRegistry,
            ConfigCacheContainer configCacheContainer
    ) {
        this.plugin = plugin;

        this.itemModeProvider = itemModeProvider;
        this.configCacheContainer = configCacheContainer;
        this.playerModeService = playerModeService;
        this.timerService = timerService;
        this.playerRegistry = playerRegistry;
        this.generalConfigCache = configCacheContainer.getGeneralConfigCache();
        this.soundConfigCache = configCacheContainer.getSoundConfigCache();
        this.itemConfigCache = configCacheContainer.getItemConfigCache();
        this.messageConfigCache = configCacheContainer.getMessageConfigCache();
        this.titleConfigCache = configCacheContainer.getTitleConfigCache();
    }

    public void handleDeath(PlayerDeathEvent e) {
        Player victim = e.getPlayer();

        // Deaths outside the mode keep the normal drops and death message; only the player's
        // activation timer entry is removed.
        if (!playerModeService.isMode(victim)) {
            timerService.removeFromActivationTimer(victim);
            return;
        }

        // Only deaths whose causing entity is a player are handled, so a death in the mode from a
        // fall or a mob passes unchanged and leaves the deactivation timer alone. Keep-inventory
        // plus cleared drops and zero exp means the victim loses nothing and nothing lands on the
        // ground.
        if (e.getDamageSource().getCausingEntity() instanceof Player damager) {
            timerService.removeFromDeactivationTimer(victim);
            e.setKeepInventory(true);
            e.getDrops().clear();
            e.setDroppedExp(0);
            e.deathMessage(null);

            // %username% takes the other player's name: the victim's message, sound and title name
            // the killer, and the killer's name the victim.
            AudienceUtils.sendMessage(victim, messageConfigCache.getVictimMessage().replace("%username%", damager.getName()));
            AudienceUtils.sendSound(victim, ConfigUtils.splitSound(soundConfigCache.getDeathSound()));
            AudienceUtils.sendTitle(victim, ConfigUtils.splitTitle(titleConfigCache.getDeathTitle().replace("%username%", damager.getName())));

            AudienceUtils.sendMessage(damager, messageConfigCache.getKillerMessage().replace("%username%", victim.getName()));
            AudienceUtils.sendSound(damager, ConfigUtils.splitSound(soundConfigCache.getKillSound()));
            AudienceUtils.sendTitle(damager, ConfigUtils.splitTitle(titleConfigCache.getKillTitle().replace("%username%", victim.getName())));

            // Goes to the whole server audience, so every online player and the console get it,
            // with both %killer% and %victim% filled in.
            AudienceUtils.sendMessage(Bukkit.getServer(), messageConfigCache.getDeathBroadcastMessage().replace("%killer%", damager.getName()).replace("%victim%", victim.getName()));

            PlayerData victimData = playerRegistry.get(victim.getUniqueId())
                    .orElse(null);

            // Stats are counted only for players with a registry entry; returning here also skips
            // the killer's kill count.
            if (victimData == null) return;

            victimData.addDeaths(1);

            PlayerData damagerData = playerRegistry.get(damager.getUniqueId())
                    .orElse(null);

            if (damagerData == null) return;

            damagerData.addKills(1);
        }
    }

    public void handleDamage(EntityDamageByEntityEvent e) {
        // The causing entity is the shooter for projectile hits, so bow shots between players are
        // filtered like direct hits.
        if (!(e.getDamageSource().getCausingEntity() instanceof Player damager)) return;

        // Only a player being hit is checked, so damage to other entities is never cancelled here.
        if (!(e.getEntity() instanceof Player victim)) return;

        // if one of the two (or both) isn't active, cancel the damage
        if (!playerModeService.isMode(victim) || !playerModeService.isMode(damager)) {
            // When both players are in the mode the event is left untouched and the damage applies
            // normally.
            e.setCancelled(true);
        }
    }

    public void handleRespawn(PlayerPostRespawnEvent e) {
        Player player = e.getPlayer();

        // Outside the mode, the activation item is given back after respawn when the item config
        // asks for it.
        if (!playerModeService.isMode(player)) {

            if (itemConfigCache.isGiveItemOnDeath())
                itemModeProvider.giveActivationItem(player);

            return;
        }

        if (generalConfigCache.isDeactivationOnDeath()) {

            // runTask queues setMode for a later tick on the main thread instead of calling it
            // from inside the respawn event.
            Bukkit.getScheduler()
                    .runTask(plugin, () -> playerModeService.setMode(player, false));
        }
    }


    public void handleHeldItem(PlayerItemHeldEvent e) {
        Player player = e.getPlayer();

        // Both items are looked up by slot index from the event, and the old one is handled first.
        // Moving from one maintain_mode item to another therefore removes the player and then adds
        // them again.
        ItemStack oldItem = player.getInventory().getItem(e.getPreviousSlot());
        if (isDeactivationItem(oldItem)) {
            timerService.removeFromDeactivationTimer(player);
        }

        if (isMaintainModeItem(oldItem)) {
            timerService.removeFromActivationTimer(player);
        }


        ItemStack newItem = player.getInventory().getItem(e.getNewSlot());
        if (isMaintainModeItem(newItem)) {
            timerService.addPlayer(player);
        }
    }

    public void handlePlayerInteract(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        // getItem is the item used in the interaction and can be null for an empty hand; the is*
        // checks then return false.
        ItemStack item = e.getItem();

        // A deactivation item takes precedence: the method returns, so the click_mode toggle below
        // is never reached for it.
        if (isDeactivationItem(item)) {
            timerService.removePlayer(player);
            return;
        }

        if (isClickModeItem(item)) {

            // Each use of a click_mode item flips the mode: on becomes off and off becomes on.
            if (playerModeService.isMode(player)) {
                playerModeService.setMode(player, false);
            } else {
                playerModeService.setMode(player, true);
            }
        }
    }

    public void handleItemDamage(PlayerItemDamageEvent e) {

        // With this option off, plugin items lose durability like any other item.
        if (!itemConfigCache.isDisableDamage()) {
            return;
        }

        boolean isPluginItem = checkPluginItem(e.getItem());

        if (isPluginItem) {
            e.setCancelled(true);
        }
    }

    public void handleDrop(PlayerDropItemEvent e) {

        // With this option off any item can be dropped; otherwise a stack carrying the plugin key
        // stays in the inventory.
        if (!itemConfigCache.isDisableDrop())
            return;


        ItemStack itemStack = e.getItemDrop().getItemStack();

        boolean isPluginItem = checkPluginItem(itemStack);

        if (isPluginItem) {
            e.setCancelled(true);
        }
    }

    public void handleClick(InventoryClickEvent e) {
        if (!itemConfigCache.isDisableDrag()) {
            return;
        }

        // getCurrentItem is the stack in the clicked slot; empty slots and stacks without meta are
        // let through before the key lookup.
        ItemStack item = e.getCurrentItem();

        if (item == null || item.getType() == Material.AIR) {
            return;
        }

        if (!item.hasItemMeta()) {
            return;
        }

        boolean isPluginItem = checkPluginItem(item);

        if (isPluginItem) {

            e.setCancelled(true);
            // Only a plugin item is taken off the cursor; any other stack stays with the player.
            ItemStack cursor = e.getWhoClicked().getItemOnCursor();
            if (cursor.hasItemMeta() && checkPluginItem(cursor)) {
                e.getWhoClicked().setItemOnCursor(null);
            }
        }
    }

    public void handleCommands(PlayerCommandPreprocessEvent e) {
        Player player = e.getPlayer();

        if (!playerModeService.isMode(player)) {
            return;
        }

        String message = e.getMessage();

        // Drops the first character and keeps the first word in lower case, so "/Spawn home"
        // becomes "spawn". The restricted list must hold names in that form, and "/plugin:spawn"
        // is compared as "plugin:spawn".
        String command = message.substring(1)
                .split(" ")[0].toLowerCase();

        // Players outside the mode returned earlier, so this list blocks commands only while the
        // mode is on.
        if (generalConfigCache.getRestrictedCommands().contains(command)) {

            AudienceUtils.sendMessage(e.getPlayer(), messageConfigCache.getCommandRestrictedMessage());
            e.setCancelled(true);
        }
    }

    public void handleDrag(InventoryDragEvent e) {
        if (!itemConfigCache.isDisableDrag()) {
            return;
        }

        // getOldCursor is the stack being spread across the slots, as it was before the drag.
        ItemStack draggedItem = e.getOldCursor();

        if (!draggedItem.hasItemMeta() || draggedItem.getType() == Material.AIR) {
            return;
        }

        boolean isPluginItem = checkPluginItem(draggedItem);

        if (!isPluginItem) {
            return;
        }

        // Besides cancelling, the cursor is set to null, so the dragged plugin stack doesn't stay
        // on the cursor.
        e.setCancelled(true);
        e.setCursor(null);
    }

    /**
     * @return {@code true} if the item has the plugin's persistent data
     */
    private boolean checkPluginItem(ItemStack itemStack) {
        // Any value stored under the key counts here; the is* helpers compare the stored id string
        // separately.
        return itemStack
                .getItemMeta()
                .getPersistentDataContainer()
                .has(ItemStackBuilder.NAMESPACED_KEY);
    }

    /**
     * Matches items whose stored id is maintain_mode; null, air and meta-less items are rejected
     * before the persistent data is read.
     */
    private boolean isMaintainModeItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return false;
        }

        if (!item.hasItemMeta()) {
            return false;
        }

        if (!checkPluginItem(item)) {
            return false;
        }

        String id = item.getItemMeta()
                .getPersistentDataContainer()
                .get(ItemStackBuilder.NAMESPACED_KEY, PersistentDataType.STRING);

        return "maintain_mode".equals(id);
    }

    /**
     * Same checks as above, with the id click_mode; the interact handler uses it to toggle the
     * mode.
     */
    private boolean isClickModeItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return false;
        }

        if (!item.hasItemMeta()) {
            return false;
        }

        if (!checkPluginItem(item)) {
            return false;
        }

        String id = item.getItemMeta()
                .getPersistentDataContainer()
                .get(ItemStackBuilder.NAMESPACED_KEY, PersistentDataType.STRING);

        return "click_mode".equals(id);
    }

    /**
     * Same checks, with the id deactivation_item; both the held-item and interact handlers use it.
     */
    private boolean isDeactivationItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return false;
        }

        if (!item.hasItemMeta()) {
            return false;
        }

        if (!checkPluginItem(item)) {
            return false;
        }

        String id = item.getItemMeta()
                .getPersistentDataContainer()
                .get(ItemStackBuilder.NAMESPACED_KEY, PersistentDataType.STRING);

        return "deactivation_item".equals(id);
    }
}
