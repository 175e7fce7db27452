/*
 * Base class for mine menu pages that keeps the viewing player, the GUI and mine managers, a
 * page-number-to-inventory map and the registered buttons. Subclasses fill the map and register
 * buttons in createInventory, then handle clicks against that list, and openInventory shows a page
 * after firing OpenMineInventoryEvent.
 */
package me.jet315.prisonmines.gui.pages;

import java.util.ArrayList;
import java.util.HashMap;

import me.jet315.prisonmines.events.OpenMineInventoryEvent;
import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public abstract class Page implements GUIPage {

    private final Player player;
    private GUIManager guiManager;
    private MineManager mineManager;
    private HashMap<Integer,Inventory> pages = new HashMap<>();
    private ArrayList<GUIItem> guiItemArrayList = new ArrayList<>();
    private int pageUserIsViewing = 0;

    protected Page(Player player, GUIManager guiManager, MineManager mineManager){
        this.player = player;
        this.guiManager = guiManager;
        this.mineManager = mineManager;
    }

    @Override
    public void openInventory(int page) {
        // The event carries this page and the stored inventory, which is null if that page number
        // was never built; a listener can cancel the opening.
        OpenMineInventoryEvent mineInventoryEvent = new OpenMineInventoryEvent(player,this,pages.get(page));
        Bukkit.getPluginManager().callEvent(mineInventoryEvent);
        if(mineInventoryEvent.isCancelled()){
            return;
        }
        // On success the viewed page is recorded and this object becomes the player's active page
        // in the GUI manager before the event's inventory is opened.
        pageUserIsViewing = page;
        guiManager.getActivePages().put(player,this);
        player.openInventory(mineInventoryEvent.getInventory());
    }

    protected abstract void createInventory(Mine mine);

    protected ArrayList<GUIItem> getGuiItemArrayList() {
        return guiItemArrayList;
    }

    protected void registerButton(GUIItem guiItem)
    {
        guiItemArrayList.add(guiItem);
    }

    protected HashMap<Integer, Inventory> getPages() {
        return pages;
    }

    protected Player getPlayer() {
        return player;
    }

    protected GUIManager getGuiManager() {
        return guiManager;
    }

    public int getPageUserIsViewing() {
        return pageUserIsViewing;
    }

    protected MineManager getMineManager() {
        return mineManager;
    }

}
