/*
 * Size, clearing and bulk-read operations shared by the keyed and value-based registries.
 */
package org.pririnia.plugin.sdhubpvp.internal.registry;

import java.util.Collection;
import java.util.stream.Stream;

public interface Registry<T> {
    int size();

    boolean isEmpty();

    void clear();

    Stream<T> getStream();
    Collection<T> getCollection();
}
