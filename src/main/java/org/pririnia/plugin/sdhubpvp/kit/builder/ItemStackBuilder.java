/*
 * Builds a Bukkit ItemStack either from a kit Item or from values set one by one through chained
 * setters. create applies material, amount, enchantments, flags, lore, name and id, skipping any
 * that are null. validate rejects a missing material or a non-positive amount. The id is written
 * into the stack's persistent data under NAMESPACED_KEY, which is how KitCache.giveKit maps a
 * built stack back to its Item.
 */
package org.pririnia.plugin.sdhubpvp.kit.builder;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.pririnia.plugin.sdhubpvp.internal.builder.AbstractBuilder;
import org.pririnia.plugin.sdhubpvp.kit.model.Item;
import org.pririnia.plugin.sdhubpvp.kit.model.ItemMetadata;

public class ItemStackBuilder extends AbstractBuilder<ItemStack> {

    /**
     * Shared key under the minecraft namespace; code reading the stored id must use this same key.
     */
    public static final NamespacedKey NAMESPACED_KEY = NamespacedKey.minecraft("hubpvp");

    private Item item;
    private ItemMetadata itemMetadata;
    private String id;
    private Material mat;
    private int amount;
    private Map<Enchantment, Integer> enchantments;
    private ItemFlag[] flags;
    private Component name;
    private List<Component> lore;

    /**
     * Copies every Item field through the setters, so the item's metadata must be non-null for its
     * enchantments and flags to be read.
     */
    public ItemStackBuilder(Item item){
        this.item = item;
        this.itemMetadata = item.itemMetadata();
        this.id(item.id());
        this.material(item.material());
        this.amount(item.amount());
        this.name(item.name());
        this.lore(item.lore());
        this.enchantments(this.itemMetadata.enchantments());
        this.flags(this.itemMetadata.itemFlags());
    }

    /**
     * Leaves every field unset; amount starts at 0, so validate fails until a positive amount is
     * set.
     */
    public ItemStackBuilder(){}

    public ItemStackBuilder id(String id){
        this.id = id;
        return this;
    }

    public ItemStackBuilder material(Material mat){
        this.mat = mat;
        return this;
    }

    public ItemStackBuilder amount(int amount){
        this.amount = amount;
        return this;
    }

    public ItemStackBuilder enchantments(Map<Enchantment, Integer> enchantments){
        this.enchantments = enchantments;
        return this;
    }

    public ItemStackBuilder flags(ItemFlag[] flags){
        this.flags = flags;
        return this;
    }

    public ItemStackBuilder name(Component name){
        this.name = name;
        return this;
    }

    public ItemStackBuilder lore(List<Component> lore){
        this.lore = lore;
        return this;
    }

    @Override
    protected ItemStack create() {
        ItemStack itemStack = new ItemStack(mat, amount);

        // Unsafe enchanting skips Bukkit's level and item-type checks, so configured levels above
        // the normal maximum are kept.
        if(enchantments != null) itemStack.addUnsafeEnchantments(enchantments);

        ItemMeta itemMeta = itemStack.getItemMeta();

        if (flags != null) itemMeta.addItemFlags(flags);
        if (lore != null) itemMeta.lore(lore);
        if (name != null) itemMeta.customName(name);
        // The id is stored on the stack so the kit item can be looked up again later
        if (id != null) itemMeta.getPersistentDataContainer().set(NAMESPACED_KEY, PersistentDataType.STRING, id);

        // getItemMeta hands back a copy, so it must be written back for the flags, lore, name and
        // id to take effect.
        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

    @Override
    public void validate() {
        if (mat == null) {
            throw new IllegalArgumentException("Material is null.");
        }

        if (amount <= 0) {
            throw new IllegalArgumentException("Amount must be greater than zero.");
        }
    }
}
