/*
 * Wraps Bukkit.createInventory with a colour-translated title and chainable slot setters, and
 * toInventory returns that same inventory; the size must be one Bukkit accepts, a multiple of 9.
 */
package me.jet315.prisonmines.gui;

import me.jet315.prisonmines.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryBuilder {

    private String title;
    private Inventory inventory;

    public InventoryBuilder(Player p, String title, int size){
        this.title = title;
        this.inventory = Bukkit.createInventory(p,size, Utils.translateColorCodes(title));
    }

    public InventoryBuilder setItem(int slot, ItemStack item){
        inventory.setItem(slot,item);
        return this;
    }

    /**
     * Both ends are inclusive, so 0 to 8 fills nine slots.
     */
    public InventoryBuilder setItemList(int slotFrom,int slotTo, ItemStack item){
        for(int i=slotFrom;i<=slotTo;i++){
            inventory.setItem(i,item);
        }
        return this;
    }

    public Inventory toInventory(){
        return this.inventory;
    }


}
