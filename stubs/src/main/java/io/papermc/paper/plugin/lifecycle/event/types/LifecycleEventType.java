// Stand-in for the Paper 1.21 server API (no registry serves it): a kind of lifecycle event.
package io.papermc.paper.plugin.lifecycle.event.types;

public final class LifecycleEventType<E> {
    private final String name;

    public LifecycleEventType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
