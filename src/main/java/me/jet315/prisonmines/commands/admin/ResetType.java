/*
 * Sets the reset type, instant or gradual per its usage, for one named mine or for every active
 * mine. The first argument is matched to a constant of the reset package's ResetType enum, and an
 * error lists the options when none matches. The second argument is a mine name or all.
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

public class ResetType extends CommandExecutor {
    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;
    public ResetType(JetsPrisonMines instance,MineManager mineManager,Messages messages,Properties properties,PlayerManager playerManager){
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;

        setCommand("resettype");
        setPermission("jetsprisonmines.admin.resettype");
        // Three words are expected: the subcommand, the type, and the mine name or all.
        setLength(3);
        setPlayer();
        setUsage("/prisonmines resettype <instant/gradual> <name/all>");

    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        String resetType = args[1].toUpperCase();
        // The enum is fully qualified because this command class is also named ResetType and would
        // shadow it.
        me.jet315.prisonmines.mine.reset.ResetType type;
        try {
            // valueOf needs the exact constant name, so the uppercased input is matched, and an
            // unknown name throws.
            type = me.jet315.prisonmines.mine.reset.ResetType.valueOf(resetType);
        }catch (IllegalArgumentException e){
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Reset type " + resetType + "  cannot be found, possible options are " +
                    "instant or gradual");
            return;
        }

        String mineName = args[2];
        // This check comes before the lookup, so a mine named all is never targeted on its own.
        if(mineName.equalsIgnoreCase("all")){
            for(Mine mine : mineManager.getActiveMines().values()){
                mine.getResetManager().setResetType(type);
            }
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Reset type for all mines has been set to " + type.toString());
        }else{
            Mine mine = mineManager.getMineByNameIgnoreCase(mineName);
            if (mine != null){
                mine.getResetManager().setResetType(type);
                // The reply echoes the name as typed, not the mine's stored name.
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Reset type for mine " + mineName + " has been set to " + type.toString());
            }else{
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine " + mineName + " does not exist.");
            }
        }


    }

}
