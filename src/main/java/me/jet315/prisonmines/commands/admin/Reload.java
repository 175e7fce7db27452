/*
 * Reloads the whole plugin on command from a player or the console and tells the sender how long
 * the reload took.
 */
package me.jet315.prisonmines.commands.admin;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.properties.Properties;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Reload extends CommandExecutor {
    private JetsPrisonMines instance;
    private Properties properties;

    public Reload(JetsPrisonMines instance, Properties properties){
        this.instance = instance;
        this.properties = properties;
        setCommand("reload");
        setPermission("jetsprisonmines.admin.reload");
        setLength(1);
        setBoth();
        setUsage("/prisonmines reload");

    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The elapsed milliseconds cover only the reloadPlugin call itself, measured with the wall
        // clock.
        long startTime = System.currentTimeMillis();
        instance.reloadPlugin();
        sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Reload complete in "  + (System.currentTimeMillis() -startTime) + "ms");
    }

}
