/*
 * Cancellable Bukkit event carrying a player, a GUI page and the inventory built for that page.
 * The player and the page are fixed at construction. Listeners can swap the inventory through
 * setInventory, and getInventory returns whichever inventory was set last. The cancelled flag
 * starts false and changes only through setCancelled.
 */
package me.jet315.prisonmines.events;

import me.jet315.prisonmines.gui.pages.Page;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;

public class OpenMineInventoryEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private Page page;
    private Inventory inventory;
    private boolean cancelled = false;

    public OpenMineInventoryEvent(Player player, Page page, Inventory inventory){
        this.player = player;
        this.page = page;
        this.inventory = inventory;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    /**
     * Static list that Bukkit uses to register listeners; getHandlers returns the same list.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public Player getPlayer() {
        return player;
    }


    public Page getPage() {
        return page;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

}
