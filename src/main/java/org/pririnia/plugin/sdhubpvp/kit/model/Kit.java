package org.pririnia.plugin.sdhubpvp.kit.model;

import java.util.List;

/**
 * Represents a Kit, which is a collection of {@link Item} objects
 * that define the items bestowed to a player belonging to a specific group.
 *
 * @param items The list of items included in this kit.
 */
public record Kit(List<Item> items) {
}
