/*
 * Stand-in for ItemsAdder (not the real one): one custom item of the stand-in's registry, a base
 * material with a custom model data value under a namespaced id.
 */
package dev.lone.itemsadder.standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CustomItem {
    private final String namespacedId;
    private final Material material;
    private final int customModelData;
    private final boolean block;

    public CustomItem(String namespacedId, Material material, int customModelData, boolean block) {
        this.namespacedId = namespacedId;
        this.material = material;
        this.customModelData = customModelData;
        this.block = block;
    }

    public String getNamespacedId() {
        return namespacedId;
    }

    public Material getMaterial() {
        return material;
    }

    public int getCustomModelData() {
        return customModelData;
    }

    public boolean isBlock() {
        return block;
    }

    /**
     * A new stack of the base material whose meta carries the custom model data.
     */
    public ItemStack createItemStack() {
        ItemStack itemStack = new ItemStack(material);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setCustomModelData(customModelData);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    @Override
    public String toString() {
        return namespacedId + "{" + material.name() + ", custom model data " + customModelData + (block ? ", block" : "") + "}";
    }
}
