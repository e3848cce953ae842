/*
 * Adds lookup by player UUID to the generic save operations, and every method returns a
 * CompletableFuture.
 */
package org.pririnia.plugin.sdhubpvp.storage.repository;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.pririnia.plugin.sdhubpvp.storage.domain.entity.PlayerData;

public interface PlayerDataRepository extends Repository<PlayerData> {

    CompletableFuture<Optional<PlayerData>> get(UUID uuid);

    CompletableFuture<Boolean> exists(UUID uuid);
}
