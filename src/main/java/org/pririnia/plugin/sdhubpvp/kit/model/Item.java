/*
 * Describes one kit item: lookup id, slot name, material, count, name, lore and metadata.
 */
package org.pririnia.plugin.sdhubpvp.kit.model;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

public record Item(String id, String slot, Material material, int amount, Component name, List<Component> lore, ItemMetadata itemMetadata) {
}
