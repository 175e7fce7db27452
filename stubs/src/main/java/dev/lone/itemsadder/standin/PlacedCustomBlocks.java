/*
 * Stand-in for ItemsAdder (not the real one): which world positions hold a custom block placed
 * through CustomBlock.place. A record counts only while the world block there still has the
 * custom block's base material; otherwise it is dropped.
 */
package dev.lone.itemsadder.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;

public final class PlacedCustomBlocks {
    private static final Map<String, String> placed = new ConcurrentHashMap<>();

    private PlacedCustomBlocks() {
    }

    private static String key(Location location) {
        return location.getWorld().getName() + "," + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
    }

    public static void remember(Location location, String namespacedId) {
        placed.put(key(location), namespacedId);
    }

    /**
     * The namespaced id of the custom block at the location, or null. A record whose block was
     * changed to another material is dropped here.
     */
    public static String getId(Location location) {
        String namespacedId = placed.get(key(location));
        CustomItem item = namespacedId == null ? null : CustomItemRegistry.get(namespacedId);
        if (item == null || location.getBlock().getType() != item.getMaterial()) {
            placed.remove(key(location));
            return null;
        }
        return namespacedId;
    }

    public static void forget(Location location) {
        placed.remove(key(location));
    }

    public static void clear() {
        placed.clear();
    }
}
