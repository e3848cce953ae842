// Stand-in for the Paper 1.21 server API (no registry serves it): the enchantments, each known by its key.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;

public final class Enchantment {
    private static final List<Enchantment> VALUES = new ArrayList<>();

    /**
     * Only these six exist here, so values() and registry lookups miss every other vanilla
     * enchantment that Paper has.
     */
    public static final Enchantment SHARPNESS = new Enchantment("sharpness");
    public static final Enchantment PROTECTION = new Enchantment("protection");
    public static final Enchantment UNBREAKING = new Enchantment("unbreaking");
    public static final Enchantment KNOCKBACK = new Enchantment("knockback");
    public static final Enchantment POWER = new Enchantment("power");
    public static final Enchantment FIRE_ASPECT = new Enchantment("fire_aspect");

    private final NamespacedKey key;

    private Enchantment(String name) {
        this.key = NamespacedKey.minecraft(name);
        VALUES.add(this);
    }

    public static Enchantment[] values() {
        return VALUES.toArray(Enchantment[]::new);
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key.asString();
    }
}
