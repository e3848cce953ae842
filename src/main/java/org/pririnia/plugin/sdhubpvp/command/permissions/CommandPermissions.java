/*
 * Maps each command action to its permission node string; toString returns that node, and callers
 * pass it to BaseRequirement.permission when building command requirements.
 */
package org.pririnia.plugin.sdhubpvp.command.permissions;

/**
 * Bulk-enum class containing all command permissions used.
 */
public enum CommandPermissions {
    MAIN_PERMISSION("sdhubpvp.command"),
    RELOAD_PERMISSION("sdhubpvp.command.reload"),
    GET_PERMISSION("sdhubpvp.command.get"),
    GIVE_PERMISSION("sdhubpvp.command.give"),
    SET_PERMISSION("sdhubpvp.command.set");

    private final String permission;

    CommandPermissions(final String permission) {
        this.permission = permission;
    }

    @Override
    public String toString() {
        return permission;
    }
}
