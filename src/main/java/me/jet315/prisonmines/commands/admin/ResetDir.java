/*
 * Sets the reset direction for one named mine or for every active mine. The first argument is
 * matched to a ResetDirection constant, and an unknown value ends the command with the allowed
 * options. The second argument is a mine name or all. The chosen direction is handed to the reset
 * manager of each affected mine.
 */
package me.jet315.prisonmines.commands.admin;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.manager.PlayerManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.reset.ResetDirection;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Properties;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ResetDir extends CommandExecutor {
    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;

    public ResetDir(JetsPrisonMines instance, MineManager mineManager, Messages messages, Properties properties, PlayerManager playerManager) {

        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;

        setCommand("resetdir");
        setPermission("jetsprisonmines.admin.resetdir");
        // Three words are expected: the subcommand, the direction, and the mine name or all.
        setLength(3);
        setPlayer();
        setUsage("/prisonmines resetdir <toptobottom/bottomtotop> <name/all>");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // valueOf needs the exact constant name, so the input is uppercased before the lookup.
        String resetDir = args[1].toUpperCase();
        ResetDirection dir;
        try {
            dir = ResetDirection.valueOf(resetDir);
        }catch (IllegalArgumentException e){
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Reset direction " + resetDir + "  cannot be found, possible options are " +
                    "toptobottom or bottomtotop");
            return;
        }

        String mineName = args[2];
        // A mine named all cannot be targeted on its own, since this branch takes it first.
        if(mineName.equalsIgnoreCase("all")){
            for(Mine mine : mineManager.getActiveMines().values()){
                mine.getResetManager().setResetDirection(dir);
            }
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Reset direction for all mines has been set to " + dir.toString());
        }else{
            // A single mine is found by name ignoring case.
            Mine mine = mineManager.getMineByNameIgnoreCase(mineName);
            if (mine != null){
                mine.getResetManager().setResetDirection(dir);
                // The reply echoes the name as typed.
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Reset direction for mine " + mineName + " has been set to " + dir.toString());
            }else{
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine " + mineName + " does not exist.");
            }
        }


    }

}
