/*
 * Registry of bare values, added, removed and checked by the value itself.
 */
package org.pririnia.plugin.sdhubpvp.internal.registry.impl;

import org.pririnia.plugin.sdhubpvp.internal.registry.Registry;

public interface ValueRegistry<T> extends Registry<T> {

    void add(T value);

    void remove(T value);

    boolean contains(T value);

}
