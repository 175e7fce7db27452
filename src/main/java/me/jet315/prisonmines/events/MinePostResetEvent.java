/*
 * Bukkit event that carries a mine after its reset; it cannot be cancelled.
 */
package me.jet315.prisonmines.events;

import me.jet315.prisonmines.mine.Mine;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MinePostResetEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private Mine mine;

    public MinePostResetEvent(Mine mine) {
        this.mine = mine;
    }

    /**
     * Bukkit reaches listeners through this static list, the same one getHandlers returns.
     */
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
}
