/*
 * Stand-in for the ItemsAdder API (not the real one): only the members this plug-in calls. A
 * custom item of the stand-in's registry that is a block; placing one sets the world block to its
 * base material and records the id at that position (dev.lone.itemsadder.standin).
 */
package dev.lone.itemsadder.api;

import dev.lone.itemsadder.standin.CustomItem;
import dev.lone.itemsadder.standin.CustomItemRegistry;
import dev.lone.itemsadder.standin.PlacedCustomBlocks;

import org.bukkit.Location;
import org.bukkit.Material;

public class CustomBlock extends CustomStack {
    CustomBlock(CustomItem item) {
        super(item);
    }

    /**
     * The registered custom block with this id, or null when the id is unknown or not a block.
     */
    public static CustomBlock getInstance(String namespacedID) {
        CustomItem item = CustomItemRegistry.get(namespacedID);
        return item == null || !item.isBlock() ? null : new CustomBlock(item);
    }

    /**
     * Places the custom block at the location and returns it; null (and nothing placed) when the
     * id is not a registered block or the location has no world.
     */
    public static CustomBlock place(String namespacedID, Location location) {
        CustomBlock customBlock = getInstance(namespacedID);
        if (customBlock == null || location == null || location.getWorld() == null) {
            return null;
        }
        location.getBlock().setType(customBlock.item.getMaterial());
        PlacedCustomBlocks.remember(location, customBlock.getNamespacedID());
        return customBlock;
    }

    /**
     * Turns the custom block at the location to air. False, and the block left alone, when no
     * custom block is recorded there.
     */
    public static boolean remove(Location location) {
        if (PlacedCustomBlocks.getId(location) == null) {
            return false;
        }
        location.getBlock().setType(Material.AIR);
        PlacedCustomBlocks.forget(location);
        return true;
    }
}
