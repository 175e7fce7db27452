/*
 * Deletes a mine by the name given as the one argument and reports the outcome; it needs no
 * selection, so it works from the console as well as from a player.
 */
package me.jet315.prisonmines.commands.admin;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.properties.Properties;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class DeleteMine extends CommandExecutor {
    private JetsPrisonMines instance;
    private Properties properties;
    private MineManager mineManager;

    public DeleteMine(JetsPrisonMines instance,MineManager mineManager,Properties properties){
        this.instance = instance;
        this.mineManager = mineManager;
        this.properties = properties;

        setCommand("delete");
        setPermission("jetsprisonmines.admin.delete");
        setLength(2);
        setBoth();
        setUsage("/prisonmines deletemine <mine>");

    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        String mineString = args[1];

        // The mine manager does the removal; a true result sends the success message and false
        // sends the not-found message.
        if(mineManager.deleteMine(mineString)){
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Mine successfully deleted!");
        }else{
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Mine cannot be found, so it was not deleted..");
        }
    }

}
