// Stand-in for the Paper 1.21 server API (no registry serves it): a plugin's handlers of lifecycle events.
package io.papermc.paper.plugin.lifecycle.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

public final class LifecycleEventManager {
    private record Registration<E>(LifecycleEventType<E> type, LifecycleEventHandler<? super E> handler) {
    }

    private final List<Registration<?>> registrations = new CopyOnWriteArrayList<>();

    public <E> void registerEventHandler(LifecycleEventType<E> type, LifecycleEventHandler<? super E> handler) {
        registrations.add(new Registration<>(type, handler));
    }

    /** Called by the server: runs every handler registered for the type. */
    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEventType<E> type, E event) {
        for (Registration<?> registration : registrations) {
            if (registration.type() == type) ((Registration<E>) registration).handler().run(event);
        }
    }
}
