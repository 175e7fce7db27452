/*
 * Opens the editing panel GUI for one named mine for the sending player. While mines load, the
 * player gets a wait message. When the name matches no mine ignoring case, the player gets a
 * not-found message. Otherwise a new MinePanel is opened at index 0. The Messages passed to the
 * constructor is not kept.
 */
package me.jet315.prisonmines.commands.admin;

import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.gui.pages.MinePanel;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Mines;
import me.jet315.prisonmines.properties.Properties;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Panel extends CommandExecutor {
    private MineManager mineManager;
    private GUIManager guiManager;
    private Properties properties;
    private Mines mines;
    public Panel(GUIManager guiManager, MineManager mineManager,Messages messages,Properties properties,Mines mines){
        this.mineManager = mineManager;
        this.guiManager = guiManager;
        this.properties = properties;
        this.mines = mines;

        setCommand("panel");
        setPermission("jetsprisonmines.admin.panel");
        setLength(2);
        setPlayer();
        setUsage("/prisonmines panel/p <mine>");

    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The cast relies on the player-only registration in the constructor.
        Player p = (Player) sender;
        // The loading check comes before the name lookup, so during loading every name gets the
        // wait message rather than a not-found message.
        if(!mines.isMinesLoaded()){
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Mines are loading.. Please wait..");
            return;
        }
        String mineString = args[1];
        Mine mine = mineManager.getMineByNameIgnoreCase(mineString);
        if(mine == null){
            p.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine with the name " + ChatColor.AQUA + mineString + ChatColor.RED + " does not appear exist..");
            return;
        }
        // A fresh panel is built each time the command is used.
        MinePanel minePanel = new MinePanel(p,guiManager,mineManager,mine);
        minePanel.openInventory(0);
    }

}
