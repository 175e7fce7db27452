/*
 * Turns timer-based resets on with a new reset time, or off, for one mine or for every active mine
 * when the target is "all". args[1] is parsed as a whole number. A value of 30 or above enables
 * the timer and stores the value, while anything lower disables the timer and leaves the stored
 * reset time as it was. The below-30 warning is sent before the target is resolved, so an unknown
 * mine name yields both the warning and the 'does not exist' reply.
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

public class STR extends CommandExecutor {
    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;


    public STR(JetsPrisonMines instance, MineManager mineManager, Messages messages, Properties properties, PlayerManager playerManager) {
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;
        setCommand("str");
        setPermission("jetsprisonmines.admin.createmine");
        setLength(3);
        setPlayer();
        setUsage("/prisonmines str <time> <mine/all>");

    }


    @Override
    public void execute(CommandSender sender, String[] args) {

        int timed;
        try {
            timed = Integer.valueOf(args[1]);

        } catch (NumberFormatException e) {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Invalid time given, " + args[1]);
            return;
        }
        String mineName = args[2];

        // For example, 20 or -5 trigger this warning; 30 does not.
        if (timed < 30) {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "A timed reset cannot be less than 30, so therefor the mine(s) have had timed resets disabled.");
        }

        if (mineName.equalsIgnoreCase("all")) {

            for (Mine mine : mineManager.getActiveMines().values()) {
                // With 45, the timer is enabled and the time set to 45; with 20, only the timer
                // flag changes, to false.
                mine.getResetManager().setUseTimer(timed >= 30);
                if (timed >= 30) {
                    mine.getResetManager().setMineResetTime(timed);
                }
            }

            // There is no confirmation for values under 30; the earlier warning is the only reply
            // then.
            if (timed >= 30) {
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Mine timed resets has been set to " + timed + " for all mines");
            }
            return;
        }


        Mine mine = mineManager.getMineByNameIgnoreCase(mineName);
        if (mine != null) {
            // Same rule as the "all" branch, applied to a single mine found by name ignoring case.
            mine.getResetManager().setUseTimer(timed >= 30);
            if (timed >= 30) {
                mine.getResetManager().setMineResetTime(timed);
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine reset time has been set to " + timed);
            }

        } else {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine " + mineName + " does not exist.");
        }


    }
}
