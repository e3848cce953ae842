/*
 * Builds a PlayerDataRepository subclass by reflection through its public one-DatabaseService
 * constructor, or returns null when the service is missing or closed.
 */
package org.pririnia.plugin.sdhubpvp.players.factory;

import org.pririnia.plugin.sdhubpvp.database.service.DatabaseService;
import org.pririnia.plugin.sdhubpvp.storage.repository.PlayerDataRepository;

public class PlayerRepositoryFactory {

    public static <T extends PlayerDataRepository> T getRepository(Class<T> clazz, DatabaseService databaseService) {
        if (databaseService == null || databaseService.isClosed())
            return null;

        try {
            return clazz.getConstructor(DatabaseService.class).newInstance(databaseService);
        } catch (ReflectiveOperationException e) {
            // A missing or throwing constructor surfaces as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

}
