/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Maps a raw slot to the top inventory first, then the bottom one. Its convertSlot only subtracts
 * the top size, unlike Bukkit, which also reorders slots in a player's inventory.
 */
public abstract class InventoryView {
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();

    public int countSlots() {
        return getTopInventory().getSize() + getBottomInventory().getSize();
    }

    public Inventory getInventory(int rawSlot) {
        if (rawSlot == OUTSIDE || rawSlot < 0 || rawSlot >= countSlots()) {
            return null;
        }
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    public int convertSlot(int rawSlot) {
        int topSize = getTopInventory().getSize();
        return rawSlot < topSize ? rawSlot : rawSlot - topSize;
    }

    public ItemStack getItem(int slot) {
        Inventory inventory = getInventory(slot);
        return inventory == null ? null : inventory.getItem(convertSlot(slot));
    }

    public void setItem(int slot, ItemStack item) {
        Inventory inventory = getInventory(slot);
        if (inventory != null) {
            inventory.setItem(convertSlot(slot), item);
        }
    }

    public final void close() {
        getPlayer().closeInventory();
    }
}
