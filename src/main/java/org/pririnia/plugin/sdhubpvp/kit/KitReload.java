/*
 * Rebuilds kit data in dependency order: refresh the items config, refill the group registry from
 * it, then recompute the cached kit stacks from the refilled registry.
 */
package org.pririnia.plugin.sdhubpvp.kit;

import org.pririnia.plugin.sdhubpvp.kit.provider.GroupProvider;

public class KitReload {

    private final GroupProvider groupProvider;
    private final GroupRegistry groupRegistry;
    private final KitCache kitCache;

    public KitReload(GroupProvider groupProvider, GroupRegistry groupRegistry, KitCache kitCache){
        this.groupProvider = groupProvider;
        this.groupRegistry = groupRegistry;
        this.kitCache = kitCache;
    }

    public void reload(){
        groupProvider.updateConfig();
        groupRegistry.reload();
        kitCache.loadMap();
    }
}
