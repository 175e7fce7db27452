/*
 * Stand-in server (not a real Minecraft server): a player's own 36-slot inventory; the held item
 * is slot 0.
 */
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    public StandInPlayerInventory(HumanEntity owner) {
        super(owner, 36, "Inventory");
    }

    @Override
    public ItemStack getItemInMainHand() {
        return getItem(0);
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }
}
