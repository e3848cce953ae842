package org.pririnia.plugin.sdhubpvp.storage.repository;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import org.pririnia.plugin.sdhubpvp.internal.registry.Registry;

public interface Repository<T> {

    /**
     * Save object into the database
     * @return CompletableFuture<Void> (void)
     */
    CompletableFuture<Void> save(T object);

    /**
     * Save all objects into the database
     * @return CompletableFuture<Void> (void)
     */
    CompletableFuture<Void> saveAll(Collection<? extends T> collection);

    /**
     * Same as the collection overload, applied to the values a registry currently holds.
     */
    CompletableFuture<Void> saveAll(Registry<? extends T> registry);
}
