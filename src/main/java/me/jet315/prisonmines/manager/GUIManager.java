/*
 * Tracks which GUI page each player has open and, when a player leaves the GUI, drops that entry
 * and schedules a save for pages implementing the gui Saveable interface.
 */
package me.jet315.prisonmines.manager;

import java.util.HashMap;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.gui.Saveable;
import me.jet315.prisonmines.gui.pages.Page;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class GUIManager {

    private HashMap<Player, Page> activePages = new HashMap<>();
    public HashMap<Player, Page> getActivePages() {
        return activePages;
    }


    public void removePlayerFromGUI(Player p){
        if(activePages.containsKey(p)){
            if(activePages.get(p) instanceof Saveable){
                // The page is captured here because its map entry is removed before the delayed
                // save runs five ticks later.
                final Saveable page = (Saveable) activePages.get(p);
                // Save a few ticks later rather than immediately
                Bukkit.getScheduler().runTaskLater(JetsPrisonMines.getInstance(), new Runnable() {
                    @Override
                    public void run() {
                        page.save();
                    }
                }, 5L);
            }
            activePages.remove(p);
        }
    }

}
