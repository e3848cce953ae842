// Stand-in for the Paper 1.21 server API (no registry serves it): whoever sends commands (a player or the console).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    String getName();

    boolean hasPermission(String permission);
}
