// Stand-in for the Paper 1.21 server API (no registry serves it): a stack dragged across inventory slots.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final ItemStack oldCursor;
    private ItemStack cursor; // what is left on the cursor after the drag
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public InventoryDragEvent(HumanEntity whoClicked, ItemStack oldCursor) {
        this.whoClicked = whoClicked;
        this.oldCursor = oldCursor;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getOldCursor() {
        return oldCursor;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }
}
