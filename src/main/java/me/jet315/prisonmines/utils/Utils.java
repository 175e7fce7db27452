package me.jet315.prisonmines.utils;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

/**
 * Text and item helpers shared across the plugin.
 */
public class Utils {

    /**
     * Turns the '&' colour codes into Minecraft colours, e.g. "&aHi" becomes green "Hi".
     */
    public static String translateColorCodes(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Returns the item's custom model data, or 0 when it has none.
     */
    public static int getCustomModelData(ItemStack item) {
        if (hasCustomModelData(item)) {
            return item.getItemMeta().getCustomModelData();
        }
        return 0;
    }

    public static boolean hasCustomModelData(ItemStack item) {
        return item.hasItemMeta() && item.getItemMeta().hasCustomModelData();
    }
}
