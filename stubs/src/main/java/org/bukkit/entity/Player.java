// Stand-in for the Paper 1.21 server API (no registry serves it): an online player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
}
