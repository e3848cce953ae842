// Stand-in for the Paper 1.21 server API (no registry serves it): the base of every event.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
