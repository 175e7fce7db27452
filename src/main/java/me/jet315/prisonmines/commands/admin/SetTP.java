/*
 * Stores the sender's current position as the named mine's spawn location and saves the mine. The
 * name is matched ignoring case; an unknown name only sends a red message and nothing is stored.
 */
package me.jet315.prisonmines.commands.admin;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.manager.PlayerManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Properties;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetTP extends CommandExecutor {
    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;


    public SetTP(JetsPrisonMines instance, MineManager mineManager, Messages messages, Properties properties, PlayerManager playerManager) {
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;
        setCommand("settp");
        setPermission("jetsprisonmines.admin.createmine");
        setLength(2);
        setPlayer();
        setUsage("/prisonmines settp <mine>");

    }


    @Override
    public void execute(CommandSender sender, String[] args) {


        String mineName = args[1];
        Mine mine = mineManager.getMineByNameIgnoreCase(mineName);
        if (mine != null) {
            // The full Location is taken, so the world, the coordinates and the facing direction
            // (yaw and pitch) all come from where the player stands.
            mine.setSpawnLocation(((Player) sender).getLocation());

            sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "TP point has been set for mine " + mineName);
            // Saving runs after the confirmation is sent, the same field-update-then-save pairing
            // that Resize uses.
            mine.save();
        } else {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine " + mineName + " does not exist.");
        }
    }
}
