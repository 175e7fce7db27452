/*
 * Points an existing mine at a new area taken from the player's two-point wand selection and saves
 * it. The mine is looked up by name ignoring case, and the player's Region is read from
 * PlayerManager's map. Both of its corners must be set before a MineRegion is built from copies of
 * them, set on the mine and saved. Each failure path only sends a red message and leaves the mine
 * unchanged.
 */
package me.jet315.prisonmines.commands.admin;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.manager.PlayerManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.location.MineRegion;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Properties;
import me.jet315.prisonmines.utils.Region;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Resize extends CommandExecutor {
    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;

    public Resize(JetsPrisonMines instance, MineManager mineManager, Messages messages, Properties properties, PlayerManager playerManager) {
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;
        setCommand("resize");
        setPermission("jetsprisonmines.admin.createmine");
        // execute reads args[1] as the mine name, so two arguments cover the subcommand and the
        // name.
        setLength(2);
        setPlayer();
        setUsage("/prisonmines resize <name>");

    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        String mineName = args[1];
        Mine mine = mineManager.getMineByNameIgnoreCase(mineName);
        if (mine != null) {
            // The cast matches the player-only setting made in the constructor with setPlayer.
            Player p = (Player) sender;
            // Selections are keyed by the Player object; a player who never clicked with the wand
            // has no entry and gets the wand hint below.
            if (playerManager.getPlayerRegionHashMap().containsKey(p)) {
                Region region = playerManager.getPlayerRegionHashMap().get(p);

                // If only one corner was clicked, say point #1 but not point #2, the other is null
                // and the command ends with the 'not correct' message.
                if (region.getLoc1() != null && region.getLoc2() != null) {
                    // Copies of point #1 and point #2 are passed in click order; MineRegion
                    // reorders them, so the selection itself stays as clicked.
                    Location min = region.getLoc1().clone();
                    Location max = region.getLoc2().clone();
                    MineRegion mineRegion = new MineRegion(min, max, mine);
                    // The region is set before save so the saved mine carries the new area.
                    mine.setMineRegion(mineRegion);
                    mine.save();
                    sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Mine with the ID " + ChatColor.AQUA + mineName
                            + ChatColor.GREEN + " has had its region changed!");
                } else {
                    sender.sendMessage(
                            properties.getPluginPrefix() + ChatColor.RED + "Mine selection is not correct, please try again!");
                }
            } else {
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "You have not setup a mine selection, get a mine selection wand with /prisonmines wand");

            }
        } else {
            sender.sendMessage(
                    properties.getPluginPrefix() + ChatColor.RED + "The mine with the name " + ChatColor.AQUA + mineName + ChatColor.RED + " does not exists!");

        }
    }
}
