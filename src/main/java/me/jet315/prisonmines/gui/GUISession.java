/*
 * Ties a player to a mine and to the GUI page now open; the player and the mine are fixed, while
 * setGuiPage replaces the page.
 */
package me.jet315.prisonmines.gui;

import me.jet315.prisonmines.gui.pages.GUIPage;
import me.jet315.prisonmines.mine.Mine;

import org.bukkit.entity.Player;

public class GUISession {

    private final Player player;
    private final Mine mine;
    private GUIPage guiPage;

    public GUISession(Player player, Mine mine, GUIPage guiPage){
        this.player = player;
        this.mine = mine;
        this.guiPage = guiPage;
    }

    public Player getPlayer() {
        return player;
    }

    public Mine getMine() {
        return mine;
    }

    public GUIPage getGuiPage() {
        return guiPage;
    }

    public void setGuiPage(GUIPage guiPage) {
        this.guiPage = guiPage;
    }
}
