package me.jet315.prisonmines.gui.pages;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * A GUI view whose inventories are addressed by page number.
 */
public interface GUIPage {

    Inventory getInventory(int page);


    void openInventory(int page);

    /**
     * Used to handle clicks in the inventory
     * @param e the click event
     */
    void executeClick(InventoryClickEvent e);
}
