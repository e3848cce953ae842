// Stand-in for the Paper 1.21 server API (no registry serves it): anything in the world.
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {
    UUID getUniqueId();
}
