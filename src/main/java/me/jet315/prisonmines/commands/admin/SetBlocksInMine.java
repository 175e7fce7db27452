/*
 * Fills one mine, or every active mine when the target is "all", entirely with a single material
 * right away. The material name is upper-cased and resolved through Material.valueOf. Then, for
 * each targeted mine, the mined-block counter on its region is reset to 0 and every location
 * listed by the region has its block set to that material.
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
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public class SetBlocksInMine extends CommandExecutor {
    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;


    public SetBlocksInMine(JetsPrisonMines instance, MineManager mineManager, Messages messages, Properties properties, PlayerManager playerManager) {
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;
        setCommand("setblocksinmine");
        setPermission("jetsprisonmines.admin.setblocks");
        setLength(3);
        // execute never casts the sender to Player, which fits setBoth here, where each
        // neighbouring command calls setPlayer.
        setBoth();
        setUsage("/prisonmines setblocksinmine <material> <mine/all>");

    }


    @Override
    public void execute(CommandSender sender, String[] args) {

        // Upper-casing lets "stone" resolve to STONE; a name with no matching constant throws
        // IllegalArgumentException and is reported.
        String material = args[1].toUpperCase();

        Material mat;
        try {
            mat = Material.valueOf(material);
        } catch (IllegalArgumentException e) {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Material type " + material + "  cannot be found");
            return;
        }

        String mineName = args[2];
        if (mineName.equalsIgnoreCase("all")) {
            for (Mine mine : mineManager.getActiveMines().values()) {
                // The counter is cleared along with the refill, so mining progress starts from
                // zero for the new blocks.
                mine.getMineRegion().setBlocksMinedInRegion(0);
                for (Location loc : mine.getMineRegion().getLocationOfBlocksInMine()) {
                    // Blocks are changed one by one within this call, so the work grows with the
                    // number of locations in the region.
                    loc.getBlock().setType(mat);
                }
            }
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Reset all mines to block " + mat.toString());
            return;
        }

        Mine mine = mineManager.getMineByNameIgnoreCase(mineName);
        if (mine != null) {
            mine.getMineRegion().setBlocksMinedInRegion(0);
            for (Location loc : mine.getMineRegion().getLocationOfBlocksInMine()) {
                loc.getBlock().setType(mat);
            }
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Set all mine blocks for mine " + mineName + " to  " + mat.toString());
        } else {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine " + mineName + " does not exist.");
        }

    }
}
