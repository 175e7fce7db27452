/*
 * Switches one mine, or every active mine when the target is "all", to percentage-based resets at
 * a given threshold. args[1] is parsed as a whole number and checked against 0 to 99 before any
 * mine is touched. Then each targeted mine's reset manager gets percentage use turned on and the
 * new value.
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

public class SRP extends CommandExecutor {
    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;


    public SRP(JetsPrisonMines instance, MineManager mineManager, Messages messages, Properties properties, PlayerManager playerManager) {
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;
        setCommand("srp");
        setPermission("jetsprisonmines.admin.createmine");
        setLength(3);
        setPlayer();
        setUsage("/prisonmines srp <percentage> <mine/all>");

    }


    @Override
    public void execute(CommandSender sender, String[] args) {


        int percentage;
        try {
            // Integer.valueOf rejects text such as "50%" or "12.5" with NumberFormatException,
            // which is reported along with the raw argument.
            percentage = Integer.valueOf(args[1]);

        } catch (NumberFormatException e) {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Invalid percentage given, " + args[1]);
            return;
        }
        // Both ends are inclusive: 0 and 99 pass, while -1 and 100 are refused.
        if (percentage < 0 || percentage > 99) {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Invalid percentage given, must be between 0 and 99");
            return;
        }

        String mineName = args[2];

        // The "all" check comes first and ignores case, so a mine named "All" can't be targeted on
        // its own by this command.
        if (mineName.equalsIgnoreCase("all")) {

            // Only mines in the active-mines map are changed; with none active, the loop does
            // nothing and the confirmation is still sent.
            for (Mine mine : mineManager.getActiveMines().values()) {
                mine.getResetManager().setUsePercentage(true);
                mine.getResetManager().setPercentageReset(percentage);
            }
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Mine percentages has been set to " + percentage + "% for all mines");
            return;
        }


        Mine mine = mineManager.getMineByNameIgnoreCase(mineName);
        if (mine != null) {
            // Percentage use is always switched on together with the value, whatever the mine had
            // before.
            mine.getResetManager().setUsePercentage(true);
            mine.getResetManager().setPercentageReset(percentage);
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Mine percentages has been set to " + percentage + "% for mine " + mineName);
        } else {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine " + mineName + " does not exist.");
        }


    }
}
