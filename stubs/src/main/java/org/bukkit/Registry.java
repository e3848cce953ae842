// Stand-in for the Paper 1.21 server API (no registry serves it): lookup of registered things by key.
package org.bukkit;

import java.util.Arrays;

import net.kyori.adventure.key.Key;
import org.bukkit.enchantments.Enchantment;

public interface Registry<T> {
    Registry<Enchantment> ENCHANTMENT = key -> Arrays.stream(Enchantment.values())
            .filter(e -> e.getKey().asString().equals(key.asString()))
            .findFirst().orElse(null);

    T get(Key key);
}
