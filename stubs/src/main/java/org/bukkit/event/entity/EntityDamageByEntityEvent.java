// Stand-in for the Paper 1.21 server API (no registry serves it): one entity hits another.
package org.bukkit.event.entity;

import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event implements Cancellable {
    private final Entity damager;
    private final Entity entity;
    private final DamageSource damageSource;
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public EntityDamageByEntityEvent(Entity damager, Entity entity, DamageSource damageSource) {
        this.damager = damager;
        this.entity = entity;
        this.damageSource = damageSource;
    }

    public Entity getDamager() {
        return damager;
    }

    public Entity getEntity() {
        return entity;
    }

    /** Its causing entity is the shooter when the damager is a projectile. */
    public DamageSource getDamageSource() {
        return damageSource;
    }
}
