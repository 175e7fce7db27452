/*
 * Stand-in server (not a real Minecraft server): a chest-style inventory with a title, and the
 * player's own inventory (slot 0 is the held item).
 */
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import java.util.HashMap;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public StandInInventory(InventoryHolder holder, int size, String title) {
        if (size <= 0 || size % 9 != 0 && !(holder instanceof HumanEntity)) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, not " + size);
        }
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            // Each stack takes the first empty slot whole, and unlike Bukkit's addItem it is never
            // merged into a matching partial stack or split by maximum stack size.
            int slot = firstEmpty();
            if (slot < 0) {
                leftover.put(i, add[i]);
            } else {
                setItem(slot, add[i]);
            }
        }
        return leftover;
    }

    private int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

}
