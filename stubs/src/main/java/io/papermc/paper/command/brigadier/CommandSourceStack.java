// Stand-in for the Paper 1.21 server API (no registry serves it): who runs a command, and as whom.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

public interface CommandSourceStack {
    CommandSender getSender();

    /** The entity the command runs as; null for the console. */
    Entity getExecutor();
}
