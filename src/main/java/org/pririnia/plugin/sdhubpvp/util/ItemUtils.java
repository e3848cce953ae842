/*
 * Converts kit configuration values into Bukkit item data. MiniMessage lore lines become
 * non-italic components, flag names become ItemFlag values, and "name;level" lines become an
 * enchantment-to-level map. A kit's items are built into ItemStacks through ItemStackBuilder.
 * Unknown or malformed entries are dropped individually rather than failing the whole list.
 */
package org.pririnia.plugin.sdhubpvp.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.key.InvalidKeyException;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.pririnia.plugin.sdhubpvp.kit.builder.ItemStackBuilder;
import org.pririnia.plugin.sdhubpvp.kit.model.Item;
import org.pririnia.plugin.sdhubpvp.kit.model.Kit;

public class ItemUtils {
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    public static boolean checkMaterial(String mat) {
        try {
            // valueOf needs the exact constant name, so "STONE" passes and "stone" fails.
            Material.valueOf(mat);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    public static List<Component> componentListConverter(List<String> input) {
        // Empty input returns an unmodifiable list; otherwise the result is a mutable ArrayList.
        if (input == null || input.isEmpty()) return List.of();

        List<Component> components = new ArrayList<>();
        // Item text renders italic by default in the client. Italic is turned off only where the
        // MiniMessage text did not set it explicitly.
        input.forEach(l -> components.add(MINI_MESSAGE.deserialize(l)
                .decorationIfAbsent(TextDecoration.ITALIC, TextDecoration.State.byBoolean(false))));

        return components;
    }

    public static ItemFlag[] flagsListConverter(List<String> input) {
        if (input == null || input.isEmpty()) return new ItemFlag[]{};

        List<ItemFlag> flags = new ArrayList<>();
        for (String flag : input) {
            try {
                // Only exact enum names such as "HIDE_ENCHANTS" match; any other name is silently
                // dropped.
                ItemFlag itemFlag = ItemFlag.valueOf(flag);
                flags.add(itemFlag);
            } catch (IllegalArgumentException e) {
                //Not exist
            }
        }

        return flags.toArray(ItemFlag[]::new);
    }

    public static Map<Enchantment, Integer> enchantmentListConverter(List<String> input) {
        if (input == null || input.isEmpty()) return new HashMap<>();

        Map<Enchantment, Integer> enchantments = new HashMap<>();
        for (String line : input) {
            // For example, "Sharpness;5" is lower-cased to "sharpness", and Key.key gives it the
            // default minecraft namespace before the registry lookup. Fields after the second are
            // ignored.
            String[] params = line.split(";");
            if (params.length < 2) continue;

            String enchantment = params[0].toLowerCase(Locale.ROOT);
            Key key;
            try {
                key = Key.key(enchantment);
            } catch (InvalidKeyException e) {
                continue;
            }

            Enchantment enchant = Registry.ENCHANTMENT.get(key);
            if (enchant == null) continue;

            // A non-numeric level is stored as 0; for example, "sharpness;x" maps to 0.
            int level = 0;
            try {
                level = Integer.parseInt(params[1]);
            } catch (NumberFormatException ignored) {}

            // If the same enchantment is listed twice, the later line's level replaces the earlier
            // one.
            enchantments.put(enchant, level);
        }

        return enchantments;
    }

    public static ItemStack[] kitItemStackConverter(Kit kit) {
        List<ItemStack> result = new ArrayList<>();
        // A null kit gives an empty array rather than null.
        if (kit == null) return result.toArray(ItemStack[]::new);

        for (Item item : kit.items()) {
            // Produces one stack per kit item, kept in kit order.
            result.add(new ItemStackBuilder(item).build());
        }

        return result.toArray(ItemStack[]::new);
    }
}
