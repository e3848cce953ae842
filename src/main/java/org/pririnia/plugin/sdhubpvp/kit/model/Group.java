package org.pririnia.plugin.sdhubpvp.kit.model;

/**
 * Represents a player group.
 *
 * <p>A group is defined by a name, a priority level, and a kit that is given
 * to the players of the group. The permission is used to match a player with
 * a group.</p>
 *
 * @param name       The name of the group.
 * @param priority   The priority level of the group.
 * @param permission The permission string associated with the group.
 * @param kit        The kit associated with the group, which defines the items given to players.
 */
public record Group(String name, int priority, String permission, Kit kit) {
}
