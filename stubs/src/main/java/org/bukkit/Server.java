// Stand-in for the Paper 1.21 server API (no registry serves it): the server, an audience of every online player and the console.
package org.bukkit;

import java.util.Collection;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import net.kyori.adventure.audience.ForwardingAudience;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server extends ForwardingAudience {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    AsyncScheduler getAsyncScheduler();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    String getName();

    String getVersion();

    boolean getOnlineMode();
}
