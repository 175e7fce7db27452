/*
 * Stand-in for the ItemsAdder API (not the real one): only the members this plug-in calls. A
 * custom item of the stand-in's registry (dev.lone.itemsadder.standin), found by namespaced id
 * ("namespace:id") or by an item stack's material and custom model data.
 */
package dev.lone.itemsadder.api;

import dev.lone.itemsadder.standin.CustomItem;
import dev.lone.itemsadder.standin.CustomItemRegistry;

import org.bukkit.inventory.ItemStack;

public class CustomStack {
    final CustomItem item;

    CustomStack(CustomItem item) {
        this.item = item;
    }

    /**
     * The registered custom item with this id, or null.
     */
    public static CustomStack getInstance(String namespacedID) {
        CustomItem item = CustomItemRegistry.get(namespacedID);
        return item == null ? null : new CustomStack(item);
    }

    /**
     * The custom item the stack is (same material and custom model data), or null.
     */
    public static CustomStack byItemStack(ItemStack itemStack) {
        CustomItem item = CustomItemRegistry.get(itemStack);
        return item == null ? null : new CustomStack(item);
    }

    public String getNamespacedID() {
        return item.getNamespacedId();
    }

    /**
     * A new stack each call: the base material with the custom model data in its meta.
     */
    public ItemStack getItemStack() {
        return item.createItemStack();
    }
}
