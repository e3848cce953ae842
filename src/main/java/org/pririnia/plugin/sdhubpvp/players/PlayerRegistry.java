/*
 * Keeps the in-memory PlayerData of players keyed by UUID in one ConcurrentHashMap, so different
 * threads can read and write it at the same time. Each method forwards to the map. A miss in get
 * becomes an empty Optional, and add replaces any entry already held for that key.
 */
package org.pririnia.plugin.sdhubpvp.players;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.pririnia.plugin.sdhubpvp.internal.registry.impl.KeyedRegistry;
import org.pririnia.plugin.sdhubpvp.storage.domain.entity.PlayerData;

public class PlayerRegistry implements KeyedRegistry<UUID, PlayerData> {
    /**
     * ConcurrentHashMap rejects nulls, so add with a null key or value, and get, remove or
     * contains with a null key, throw NullPointerException.
     */
    private final Map<UUID, PlayerData> players;

    public PlayerRegistry() {
        this.players = new ConcurrentHashMap<>();
    }

    @Override
    public void add(UUID key, PlayerData value) {
        players.put(key, value);
    }

    @Override
    public void remove(UUID key) {
        players.remove(key);
    }

    @Override
    public Optional<PlayerData> get(UUID key) {
        return Optional.ofNullable(players.get(key));
    }

    @Override
    public boolean contains(UUID key) {
        return players.containsKey(key);
    }

    @Override
    public int size() {
        return players.size();
    }

    @Override
    public boolean isEmpty() {
        return players.isEmpty();
    }

    @Override
    public void clear() {
        players.clear();
    }

    @Override
    public Stream<PlayerData> getStream() {
        return players.values().stream();
    }

    @Override
    public Collection<PlayerData> getCollection() {
        // The view is live: it reflects later adds and removals, and removing through it removes
        // from the registry.
        return players.values();
    }
}
