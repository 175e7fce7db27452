/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    ItemStack[] getContents();

    int firstEmpty();

    void clear();

    List<HumanEntity> getViewers();

    InventoryHolder getHolder();
}
