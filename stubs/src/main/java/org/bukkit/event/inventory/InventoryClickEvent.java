/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final ClickType click;
    private final int rawSlot;

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public Inventory getClickedInventory() {
        return getView().getInventory(rawSlot);
    }

    public ItemStack getCurrentItem() {
        return getView().getItem(rawSlot);
    }
}
