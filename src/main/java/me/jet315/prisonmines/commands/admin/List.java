/*
 * Opens the mine list GUI for the sending player. The command takes no argument beyond its own
 * word, and it is refused with a wait message while the mines are still loading.
 */
package me.jet315.prisonmines.commands.admin;

import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.gui.pages.MineList;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.properties.Mines;
import me.jet315.prisonmines.properties.Properties;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class List extends CommandExecutor {
    private MineManager mineManager;
    private GUIManager guiManager;
    private Mines mines;
    private Properties properties;

    public List(MineManager mineManager, GUIManager guiManager,Properties properties,Mines mines){
        this.mineManager = mineManager;
        this.guiManager = guiManager;
        this.properties = properties;
        this.mines = mines;

        setCommand("list");
        setPermission("jetsprisonmines.admin.list");
        setLength(1);
        setPlayer();
        setUsage("/prisonmines list");

    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Until the Mines properties report that loading has finished, no GUI is built and the
        // player is asked to wait.
        if(!mines.isMinesLoaded()){
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Mines are loading.. Please wait..");
            return;
        }
        // The cast relies on the command being registered for players only.
        Player p = (Player) sender;
        MineList mineList = new MineList(p,guiManager,mineManager);
        mineList.openInventory(0);
    }

}
