/*
 * Keeps an in-memory map from player UUID to the inventory contents saved when that player entered
 * the mode. Having a key in the map is what marks a player as being in the mode. Adding an
 * existing key replaces its saved contents. The backing map is a plain HashMap with no
 * synchronisation.
 */
package org.pririnia.plugin.sdhubpvp.mode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.inventory.ItemStack;
import org.pririnia.plugin.sdhubpvp.internal.registry.impl.KeyedRegistry;

public class PlayerModeRegistry implements KeyedRegistry<UUID, ItemStack[]> {

    private final Map<UUID, ItemStack[]> playersInMode;

    public PlayerModeRegistry() {
        this.playersInMode = new HashMap<>();
    }

    @Override
    public void add(UUID key, ItemStack[] value) {
        playersInMode.put(key, value);
    }

    @Override
    public void remove(UUID key) {
        playersInMode.remove(key);
    }

    @Override
    public Optional<ItemStack[]> get(UUID key) {
        // A missing key comes back as empty. A null value stored through add also comes back
        // empty, although contains reports true for that key.
        return Optional.ofNullable(playersInMode.get(key));
    }

    @Override
    public boolean contains(UUID key) {
        return playersInMode.containsKey(key);
    }

    @Override
    public int size() {
        return playersInMode.size();
    }

    @Override
    public boolean isEmpty() {
        return playersInMode.isEmpty();
    }

    @Override
    public void clear() {
        playersInMode.clear();
    }

    @Override
    public Stream<ItemStack[]> getStream() {
        return playersInMode.values().stream();
    }

    @Override
    public Collection<ItemStack[]> getCollection() {
        // Returns the map's live values view, so removals made through it also remove entries from
        // the registry.
        return playersInMode.values();
    }
}
