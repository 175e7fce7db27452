/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    boolean hasLore();

    List<String> getLore();

    void setLore(List<String> lore);

    boolean hasCustomModelData();

    int getCustomModelData();

    void setCustomModelData(Integer data);

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    void addItemFlags(ItemFlag... itemFlags);

    ItemMeta clone();
}
