/*
 * Cancellable Bukkit event carrying a mine that is about to reset; a listener calling
 * setCancelled(true) sets the flag that isCancelled then reports to the code that fired it.
 */
package me.jet315.prisonmines.events;

import me.jet315.prisonmines.mine.Mine;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MinePreResetEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();
    private Mine mine;
    /**
     * Starts false, so an event that no listener touches stays uncancelled.
     */
    private boolean cancelled = false;

    public MinePreResetEvent(Mine mine) {
        this.mine = mine;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public Mine getMine() {
        return mine;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

}
