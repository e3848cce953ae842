package org.pririnia.plugin.sdhubpvp.storage.domain.entity;

import java.util.UUID;

public class PlayerData {
    private final UUID uuid;
    private int kills;
    private int deaths;

    /**
     * 'modified' is not supposed to be saved in database
     * The purpose is to know which players have changed in game
     * so we don't make unnecessary connections with the database
     */
    private boolean modified;

    /**
     * New players start at zero and unmodified, so saveAll skips an entry nobody has touched.
     */
    public PlayerData(UUID uuid) {
        this.uuid = uuid;
        this.kills = 0;
        this.deaths = 0;
        this.modified = false;
    }

    /**
     * Every mutator marks the entry modified, even when the value does not change. For example,
     * setKills(5) on 5 kills still flags it.
     */
    public void setKills(int kills) {
        setModified(true);
        this.kills = kills;
    }

    public void setDeaths(int deaths) {
        setModified(true);
        this.deaths = deaths;
    }

    public int getDeaths() {
        return deaths;
    }

    public int getKills() {
        return kills;
    }

    public void addKills(int number) {
        setModified(true);
        this.kills += number;
    }

    public void addDeaths(int number) {
        setModified(true);
        this.deaths += number;
    }

    /**
     * There is no floor at zero: removeKills(3) on 1 kill leaves -2.
     */
    public void removeKills(int number) {
        setModified(true);
        this.kills -= number;
    }

    public void removeDeaths(int number) {
        setModified(true);
        this.deaths -= number;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }
}
