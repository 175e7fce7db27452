/*
 * Stand-in server (not a real Minecraft server): what a player has open, the top inventory over
 * the player's own.
 */
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInInventoryView extends InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    public StandInInventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return bottom;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public String getTitle() {
        return top instanceof StandInInventory ? ((StandInInventory) top).getTitle() : "";
    }
}
