/*
 * Holds the item flags and enchantment levels applied when an item's stack is built.
 */
package org.pririnia.plugin.sdhubpvp.kit.model;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public record ItemMetadata(ItemFlag[] itemFlags, Map<Enchantment, Integer> enchantments) {
}
