/*
 * Registry that stores values under keys; get returns an Optional, so callers must handle a
 * missing key.
 */
package org.pririnia.plugin.sdhubpvp.internal.registry.impl;

import java.util.Optional;

import org.pririnia.plugin.sdhubpvp.internal.registry.Registry;

public interface KeyedRegistry<K, V> extends Registry<V> {
    void add(K key, V value);

    void remove(K key);

    Optional<V> get(K key);

    boolean contains(K key);
}
