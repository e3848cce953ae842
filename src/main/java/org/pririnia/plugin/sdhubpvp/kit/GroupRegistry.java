/*
 * Keeps an insertion-ordered set of groups loaded from a GroupProvider and exposes it through the
 * ValueRegistry operations. The constructor fills the set from the provider. reload discards
 * everything, including groups added through add, and refills the set from a fresh provider read.
 * Other classes read the groups through getStream or getCollection.
 */
package org.pririnia.plugin.sdhubpvp.kit;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.stream.Stream;

import org.pririnia.plugin.sdhubpvp.internal.registry.impl.ValueRegistry;
import org.pririnia.plugin.sdhubpvp.kit.model.Group;
import org.pririnia.plugin.sdhubpvp.kit.provider.GroupProvider;

/**
 * Handles the storage and management of groups within the plugin.
 * <p>
 * This implementation stores the {@link Group} instances supplied by the
 * {@link GroupProvider} in a {@link LinkedHashSet}.
 *
 * @see ValueRegistry
 */
public class GroupRegistry implements ValueRegistry<Group> {

    private final GroupProvider groupProvider;
    private final LinkedHashSet<Group> groups;

    public GroupRegistry(GroupProvider groupProvider) {
        this.groupProvider = groupProvider;
        // Copying into a LinkedHashSet keeps the provider's order and collapses equal groups into
        // one entry.
        this.groups = new LinkedHashSet<>(groupProvider.getGroups());
    }

    public void reload(){
        clear();
        groups.addAll(groupProvider.getGroups());
    }

    @Override
    public void add(Group item) {
        groups.add(item);
    }

    @Override
    public void remove(Group item) {
        groups.remove(item);
    }

    @Override
    public boolean contains(Group item) {
        return groups.contains(item);
    }

    @Override
    public int size() {
        return groups.size();
    }

    @Override
    public boolean isEmpty() {
        return groups.isEmpty();
    }

    @Override
    public void clear() {
        groups.clear();
    }

    @Override
    public Stream<Group> getStream() {
        return groups.stream();
    }

    @Override
    public Collection<Group> getCollection() {
        // Returns the live set, not a copy, so changes made through it alter the registry itself.
        return this.groups;
    }
}
