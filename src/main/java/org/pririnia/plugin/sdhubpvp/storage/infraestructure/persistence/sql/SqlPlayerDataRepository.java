/*
 * Reads and writes player kill and death counts in a users table over JDBC, choosing MariaDB or
 * SQLite upsert syntax at construction. Every operation runs on a private fixed pool of 12
 * threads, opens its own connection from the database and returns a CompletableFuture. saveAll
 * fans out one save per modified player and completes once all of them have.
 */
package org.pririnia.plugin.sdhubpvp.storage.infraestructure.persistence.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.pririnia.plugin.sdhubpvp.database.AbstractDatabase;
import org.pririnia.plugin.sdhubpvp.database.service.DatabaseService;
import org.pririnia.plugin.sdhubpvp.internal.registry.Registry;
import org.pririnia.plugin.sdhubpvp.storage.domain.entity.PlayerData;
import org.pririnia.plugin.sdhubpvp.storage.repository.PlayerDataRepository;

public class SqlPlayerDataRepository implements PlayerDataRepository {

    private final DatabaseService databaseService;

    private final AbstractDatabase abstractDatabase;

    private final String getQuery;
    private final String saveQuery;
    private final String existsQuery;

    private final ExecutorService executorService;

    public SqlPlayerDataRepository(DatabaseService databaseService) {
        this.databaseService = databaseService;
        this.abstractDatabase = databaseService.getDatabase();

        this.getQuery = """
                SELECT * FROM users WHERE uuid = ? LIMIT 1
                """
                .strip();

        // Both upserts need a unique key or constraint on uuid, so that inserting an existing
        // player updates kills and deaths instead.
        this.saveQuery = switch (databaseService.getDatabaseType()) {
            case MARIADB -> """
                    INSERT INTO users (uuid, kills, deaths)
                    VALUES (?, ?, ?)
                    ON DUPLICATE KEY UPDATE
                        kills  = VALUES(kills),
                        deaths = VALUES(deaths)
                    """;
            case SQLITE -> """
                    INSERT INTO users (uuid, kills, deaths)
                    VALUES (?, ?, ?)
                    ON CONFLICT(uuid) DO UPDATE SET
                        kills  = excluded.kills,
                        deaths = excluded.deaths
                    """;
        };

        this.existsQuery = """
                SELECT EXISTS (SELECT 1 FROM users WHERE uuid = ?)
                """
                .strip();

        // At most 12 of this repository's queries run at once, and further calls queue until a
        // thread is free.
        executorService = Executors.newFixedThreadPool(12);
    }


    @Override
    public CompletableFuture<Optional<PlayerData>> get(UUID uuid) {
        return CompletableFuture.supplyAsync(() -> {
            // Try-with-resources closes the statement and connection after each call, even when
            // the query throws.
            try (Connection conn = abstractDatabase.getConn();
                 PreparedStatement ps = conn.prepareStatement(getQuery)) {
               // UUIDs are stored and matched in their string form.
               ps.setString(1, uuid.toString());

               try (ResultSet resultSet = ps.executeQuery()) {
                   if (resultSet.next()) {
                       PlayerData playerData = new PlayerData(uuid);
                       // These setters also set the modified flag, so a freshly loaded PlayerData
                       // reports isModified true and a later saveAll writes it back.
                       playerData.setDeaths(resultSet.getInt("deaths"));
                       playerData.setKills(resultSet.getInt("kills"));
                       return Optional.of(playerData);
                   }
               }

               return Optional.empty();
            } catch (SQLException e) {
                // A database error completes the future exceptionally, unlike a missing row.
                throw new CompletionException(e);
            }
        }, executorService);
    }

    @Override
    public CompletableFuture<Boolean> exists(UUID uuid) {
        return CompletableFuture.supplyAsync(() -> {
           try (Connection conn = abstractDatabase.getConn();
           PreparedStatement ps = conn.prepareStatement(existsQuery)) {
                ps.setString(1, uuid.toString());

                try (ResultSet resultSet = ps.executeQuery()) {
                    // SELECT EXISTS yields a single row holding 0 or 1, so the false fallback
                    // applies only if no row comes back.
                    if (resultSet.next()) {
                        return resultSet.getBoolean(1);
                    }
                }
                return false;
           } catch (SQLException e) {
               throw new CompletionException(e);
           }
        }, executorService);

    }

    @Override
    public CompletableFuture<Void> save(PlayerData object) {
        return CompletableFuture.runAsync(() -> {
            try (Connection conn = abstractDatabase.getConn();
            PreparedStatement ps = conn.prepareStatement(saveQuery)) {

                // The parameter order uuid, kills, deaths matches the column list in both upsert
                // statements.
                ps.setString(1, object.getUuid().toString());
                ps.setInt(2, object.getKills());
                ps.setInt(3, object.getDeaths());
                ps.executeUpdate();
            } catch (SQLException e) {
                // Like get and exists, a failed save completes the future exceptionally, with
                // the SQLException wrapped.
                throw new CompletionException(e);
            }
        }, executorService);
    }

    @Override
    public CompletableFuture<Void> saveAll(Collection<? extends PlayerData> collection) {
        // Unmodified players are skipped, and each remaining save starts right away on the pool,
        // so the writes run in parallel.
        List<CompletableFuture<Void>> futures = collection.stream()
                .filter(PlayerData::isModified)
                .map(this::save)
                .toList();

        // allOf completes when every save has finished and completes exceptionally if any failed.
        // For an empty list it is already complete.
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
    }

    @Override
    public CompletableFuture<Void> saveAll(Registry<? extends PlayerData> registry) {
        // Converting collection to set to avoid duplicates
        Set<PlayerData> players = new HashSet<>(registry.getCollection());
        // PlayerData does not override equals, so the HashSet compares by identity and collapses
        // only the same object listed twice.
        return saveAll(players);
    }
}
