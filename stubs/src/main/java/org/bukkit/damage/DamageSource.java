// Stand-in for the Paper 1.21 server API (no registry serves it): what caused some damage.
package org.bukkit.damage;

import org.bukkit.entity.Entity;

public final class DamageSource {
    private final Entity causingEntity;

    public DamageSource(Entity causingEntity) {
        this.causingEntity = causingEntity;
    }

    public Entity getCausingEntity() {
        return causingEntity;
    }
}
