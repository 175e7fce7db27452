/*
 * Stand-in for the ItemsAdder API (not the real one): only the members this plug-in calls. Fired
 * by the stand-in ItemsAdder plug-in when a player breaks a custom block, before the block goes;
 * cancelling it cancels the break and leaves the block.
 */
package dev.lone.itemsadder.api.Events;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CustomBlockBreakEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final String namespacedID;
    private final Block block;
    private final Player player;
    private boolean cancelled;

    public CustomBlockBreakEvent(String namespacedID, Block block, Player player) {
        this.namespacedID = namespacedID;
        this.block = block;
        this.player = player;
    }

    public String getNamespacedID() {
        return namespacedID;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
