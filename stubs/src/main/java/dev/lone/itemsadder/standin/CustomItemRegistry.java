/*
 * Stand-in for ItemsAdder (not the real one): the custom items the API stand-in serves, by
 * namespaced id. The stand-in plug-in fills it on enable and empties it on disable.
 */
package dev.lone.itemsadder.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CustomItemRegistry {
    private static final Map<String, CustomItem> items = new ConcurrentHashMap<>();

    private CustomItemRegistry() {
    }

    public static void register(CustomItem item) {
        items.put(item.getNamespacedId(), item);
    }

    public static void clear() {
        items.clear();
    }

    public static CustomItem get(String namespacedId) {
        return namespacedId == null ? null : items.get(namespacedId);
    }

    public static CustomItem get(Material material, int customModelData) {
        for (CustomItem item : items.values()) {
            if (item.getMaterial() == material && item.getCustomModelData() == customModelData) {
                return item;
            }
        }
        return null;
    }

    /**
     * The custom item the stack is: same material and custom model data. Null for a stack without
     * custom model data.
     */
    public static CustomItem get(ItemStack itemStack) {
        if (itemStack == null || !itemStack.hasItemMeta()) {
            return null;
        }
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (itemMeta == null || !itemMeta.hasCustomModelData()) {
            return null;
        }
        return get(itemStack.getType(), itemMeta.getCustomModelData());
    }
}
