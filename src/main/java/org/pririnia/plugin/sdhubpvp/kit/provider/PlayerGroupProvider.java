/*
 * Chooses which registered group a player belongs to, returning an empty Optional when none
 * matches.
 */
package org.pririnia.plugin.sdhubpvp.kit.provider;

import java.util.Comparator;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.pririnia.plugin.sdhubpvp.kit.GroupRegistry;
import org.pririnia.plugin.sdhubpvp.kit.model.Group;

public class PlayerGroupProvider {

    private final GroupRegistry groupRegistry;

    public PlayerGroupProvider(GroupRegistry groupRegistry){
        this.groupRegistry = groupRegistry;
    }

    /**
     * Example: with a default group at priority 0 and a vip group at 10, a player holding the vip
     * permission gets vip, and any other player falls back to default.
     */
    public Optional<Group> resolvePlayerGroup(Player player){
        // A "default" permission matches every player; the highest priority match wins
        return groupRegistry
                .getStream()
                .filter(g -> g.permission().equals("default") || player.hasPermission(g.permission()))
                .max(Comparator.comparingInt(Group::priority));
    }
}
