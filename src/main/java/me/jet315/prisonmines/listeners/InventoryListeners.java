package me.jet315.prisonmines.listeners;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.gui.pages.Page;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Passes clicks to the GUI page the player has open, and drops the page when its inventory is
 * closed.
 */
public class InventoryListeners implements Listener {

    private JetsPrisonMines instance;

    public InventoryListeners() {
        this.instance = JetsPrisonMines.getInstance();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        Page page = instance.getGuiManager().getActivePages().get(e.getWhoClicked());
        if (page != null) {
            page.executeClick(e);
        }
    }

    /**
     * A page that can be saved is saved shortly after it is closed (see GUIManager).
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        instance.getGuiManager().removePlayerFromGUI((Player) e.getPlayer());
    }
}
