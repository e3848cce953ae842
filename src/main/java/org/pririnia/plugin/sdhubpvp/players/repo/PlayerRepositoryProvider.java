/*
 * Picks the PlayerDataRepository implementation for the database type the DatabaseService reports
 * and has PlayerRepositoryFactory build it. Both supported types share the SQL implementation.
 */
package org.pririnia.plugin.sdhubpvp.players.repo;

import org.pririnia.plugin.sdhubpvp.database.enums.DatabaseType;
import org.pririnia.plugin.sdhubpvp.database.service.DatabaseService;
import org.pririnia.plugin.sdhubpvp.players.factory.PlayerRepositoryFactory;
import org.pririnia.plugin.sdhubpvp.storage.infraestructure.persistence.sql.SqlPlayerDataRepository;
import org.pririnia.plugin.sdhubpvp.storage.repository.PlayerDataRepository;

/**
 * This class is responsible for providing the correct repository that will be used to access player information
 */
public class PlayerRepositoryProvider {

    private final DatabaseService databaseService;

    public PlayerRepositoryProvider(DatabaseService databaseService) {
        this.databaseService = databaseService;
    }

    public PlayerDataRepository getCorrectRepository() {
        DatabaseType databaseType = databaseService.getDatabaseType();

        if (databaseType == null)
            throw new IllegalStateException("DatabaseType doesn't exist.");

        // With no default branch, this switch expression compiles only while its cases cover every
        // DatabaseType constant. The result is null if the service is already closed.
        return switch (databaseType) {
            case MARIADB, SQLITE -> PlayerRepositoryFactory.getRepository(SqlPlayerDataRepository.class, databaseService);
        };
    }
}
