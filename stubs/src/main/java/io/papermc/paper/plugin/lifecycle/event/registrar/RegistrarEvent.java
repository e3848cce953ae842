// Stand-in for the Paper 1.21 server API (no registry serves it): a lifecycle event that hands out a registrar.
package io.papermc.paper.plugin.lifecycle.event.registrar;

public interface RegistrarEvent<R> {
    R registrar();
}
