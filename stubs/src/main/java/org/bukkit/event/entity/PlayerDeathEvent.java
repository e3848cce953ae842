// Stand-in for the Paper 1.21 server API (no registry serves it): a player died.
package org.bukkit.event.entity;

import java.util.List;

import net.kyori.adventure.text.Component;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends Event {
    private final Player player;
    private final DamageSource damageSource;
    private final List<ItemStack> drops;
    private Component deathMessage;
    private boolean keepInventory;
    private int droppedExp;

    /**
     * Dropped experience starts at zero because this constructor takes no amount, unlike Paper's
     * constructors, which are given the experience to drop.
     */
    public PlayerDeathEvent(Player player, DamageSource damageSource, List<ItemStack> drops, Component deathMessage) {
        this.player = player;
        this.damageSource = damageSource;
        this.drops = drops;
        this.deathMessage = deathMessage;
    }

    public Player getPlayer() {
        return player;
    }

    public DamageSource getDamageSource() {
        return damageSource;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public Component deathMessage() {
        return deathMessage;
    }

    public void deathMessage(Component deathMessage) {
        this.deathMessage = deathMessage;
    }

    public boolean getKeepInventory() {
        return keepInventory;
    }

    public void setKeepInventory(boolean keepInventory) {
        this.keepInventory = keepInventory;
    }

    public int getDroppedExp() {
        return droppedExp;
    }

    public void setDroppedExp(int exp) {
        this.droppedExp = exp;
    }
}
