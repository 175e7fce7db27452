/*
 * Prints diagnostic details about one mine to a player or the console. When the typed name matches
 * no mine, a player sender is first told which mine holds the block they stand on, if any, and
 * every sender then gets the not-found message. A found mine gets the total mine count, its name,
 * its world and both corner coordinates, and its mined block counts and percentage. It also gets
 * whether a spawn is set, plus the player threshold and timer lines only when those features are
 * in use.
 */
package me.jet315.prisonmines.commands.admin;

import java.util.ArrayList;

import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.properties.Properties;
import me.jet315.prisonmines.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Debug extends CommandExecutor {
    private MineManager mineManager;
    private GUIManager guiManager;
    private Properties properties;
    public Debug(MineManager mineManager, GUIManager guiManager,Properties properties){
        this.mineManager = mineManager;
        this.properties = properties;
        this.guiManager = guiManager;
        setCommand("debug");
        setPermission("jetsprisonmines.admin.debug");
        setLength(2);
        setBoth();
        setUsage("/prisonmines debug <mine>");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        String mineString = args[1];
        Mine mine = mineManager.getMineByNameIgnoreCase(mineString);
        if(mine == null){
            // Only players have a location to test, so console senders go straight to the
            // not-found message.
            if(sender instanceof Player){
                ArrayList<Mine> mines =  mineManager.getMinesByBlock(((Player)sender).getLocation().getBlock());
                if(mines.size() > 0){
                    // Where mines overlap, only the first one returned is named.
                    sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN +
                            "You are currently standing in mine: " + mines.get(0).getCustomName());
                }
            }
            // This is sent after the hint too, since the typed name still matched nothing.
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine with the name " + ChatColor.AQUA + mineString + ChatColor.RED + " does not appear exist..");
            return;
        }else{
            sender.sendMessage(" ");
            sender.sendMessage(" ");
            sender.sendMessage(Utils.translateColorCodes("&aTotal Mines: &b" + mineManager.getActiveMines().size()));
            sender.sendMessage(Utils.translateColorCodes("&aMine Name: &b" + mine.getCustomName()));
            sender.sendMessage(Utils.translateColorCodes("&aMine Coords:"));
            // The maximum corner is printed before the minimum corner, each as block X, Y and Z.
            sender.sendMessage(Utils.translateColorCodes("&bWORLD: " + mine.getMineRegion().getWorld().toString() + " : " +
                    mine.getMineRegion().getMaxPoint().getBlockX() + "X " +
                    mine.getMineRegion().getMaxPoint().getBlockY() + "Y " +
                    mine.getMineRegion().getMaxPoint().getBlockZ()+ "Z  : " +
                    mine.getMineRegion().getMinPoint().getBlockX() + "X " +
                    mine.getMineRegion().getMinPoint().getBlockY() + "Y " +
                    mine.getMineRegion().getMinPoint().getBlockZ()+ "Z "));

            // Shown as mined over total, for example 120/500 when 120 of 500 blocks have been
            // mined.
            sender.sendMessage(Utils.translateColorCodes("&aBlocks in the mine:&b " + mine.getMineRegion().getBlocksMinedInRegion() + "/" + mine.getMineRegion().getTotalBlocksInRegion()));
            sender.sendMessage(Utils.translateColorCodes("&aBlocks mined as a percentage:&b " + mine.getMineRegion().getBlocksMinedPercentage() + " &aPercentage reset enabled: &b" + mine.getResetManager().isUsePercentage()));
            sender.sendMessage(Utils.translateColorCodes("&aHas spawn location set: &b" + (mine.getSpawnLocation() != null ? "true" : "false")));
            // A threshold of zero hides this line; otherwise the online count is shown over the
            // threshold, so 3/5 means three players are online and five are needed.
            if(mine.getResetManager().getMinPlayersToReset() > 0){
                sender.sendMessage(Utils.translateColorCodes("&aMin players required to reset the mine: &b" + Bukkit.getOnlinePlayers().size()  + "/" +  mine.getResetManager().getMinPlayersToReset()));
            }
            if(mine.getResetManager().isUseTimer()){
                // Shown as the time till reset over the configured reset time.
                sender.sendMessage(Utils.translateColorCodes("&aTimed reset:&b " + mine.getResetManager().getTimeTillReset() + "/" + mine.getResetManager().getMineResetTime()));
            }
        }
    }

}
