// Stand-in for the Paper 1.21 server API (no registry serves it): a player's 41 slots (0-8 hotbar, 9-35 main, 36-39 armour, 40 off hand).
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

/**
 * Holds a player's 41 slots in a plain array behind synchronized methods, mapping each equipment
 * slot to a fixed index and the hand to the held hotbar slot.
 */
public class PlayerInventory {
    public static final int SIZE = 41;

    private final ItemStack[] slots = new ItemStack[SIZE];
    private int heldItemSlot;

    public synchronized ItemStack getItem(int slot) {
        return slots[slot];
    }

    public synchronized void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        setItem(indexOf(slot), item);
    }

    public ItemStack getItem(EquipmentSlot slot) {
        return getItem(indexOf(slot));
    }

    private int indexOf(EquipmentSlot slot) {
        return switch (slot) {
            case HAND -> getHeldItemSlot();
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            case OFF_HAND -> 40;
        };
    }

    /**
     * Returns clones, so changing a returned stack leaves this inventory unchanged, unlike Paper,
     * where the returned stacks mirror the live slots.
     */
    public synchronized ItemStack[] getContents() {
        ItemStack[] copy = new ItemStack[SIZE];
        for (int i = 0; i < SIZE; i++) {
            copy[i] = slots[i] == null ? null : slots[i].clone();
        }
        return copy;
    }

    public synchronized void setContents(ItemStack[] items) {
        if (items.length > SIZE) throw new IllegalArgumentException("Invalid inventory size; expected " + SIZE + " or less");
        for (int i = 0; i < SIZE; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    public synchronized void clear() {
        Arrays.fill(slots, null);
    }

    public synchronized boolean contains(ItemStack item) {
        if (item == null) return false;
        for (ItemStack stack : slots) {
            if (item.equals(stack)) return true;
        }
        return false;
    }

    /** Takes each stack's amount from similar stacks in any slot; returns what could not be removed. */
    public synchronized HashMap<Integer, ItemStack> removeItemAnySlot(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int toRemove = items[i].getAmount();
            for (int slot = 0; slot < SIZE && toRemove > 0; slot++) {
                ItemStack stack = slots[slot];
                if (stack == null || !stack.isSimilar(items[i])) continue;
                int taken = Math.min(toRemove, stack.getAmount());
                toRemove -= taken;
                if (taken == stack.getAmount()) {
                    slots[slot] = null;
                } else {
                    stack.setAmount(stack.getAmount() - taken);
                }
            }
            if (toRemove > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(toRemove);
                left.put(i, rest);
            }
        }
        return left;
    }

    public synchronized int getHeldItemSlot() {
        return heldItemSlot;
    }

    public synchronized void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        this.heldItemSlot = slot;
    }
}
