/*
 * Turns a player's two-corner selection into a new, saved mine. execute refuses a name that
 * already matches a mine ignoring case, or one that contains &, ' or /. It then reads the sender's
 * Region from the player manager's map, and both corners must be set. It builds the Mine, gives it
 * a MineRegion made from copies of the corners, saves it and only then registers it with the mine
 * manager, after which the success messages point the admin to the panel command.
 */
package me.jet315.prisonmines.commands.admin;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.hologram.HologramManager;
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

public class CreateMine extends CommandExecutor {
    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;
    private HologramManager hologramManager;
    public CreateMine(JetsPrisonMines instance,MineManager mineManager,Messages messages,Properties properties,PlayerManager playerManager, HologramManager hologramManager){
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;
        this.hologramManager = hologramManager;

        setCommand("createmine");
        setPermission("jetsprisonmines.admin.createmine");
        // Two words are expected: args[0] is the subcommand and args[1] is the mine name read in
        // execute.
        setLength(2);
        setPlayer();
        setUsage("/prisonmines createmine <name>");

    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        String mineName = args[1];
        // The lookup ignores case, so creating Gold fails when gold already exists.
        Mine mine = mineManager.getMineByNameIgnoreCase(mineName);

        if(mine != null){
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine with the name " + ChatColor.AQUA + mineName + ChatColor.RED + " already exists!");
        }else{
            // The name checks run before the selection lookup, so a bad name is reported even when
            // the player has no selection.
            if(mineName.contains("&") || mineName.contains("'") || mineName.contains("/")){
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine cannot contain special characters!");
                return;
            }
            // The cast relies on the command being registered for players only in the constructor.
            Player p = (Player)sender;
            // A player who has not made a selection has no entry in this map.
            if(!playerManager.getPlayerRegionHashMap().containsKey(p)){
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "You have not setup a mine selection, get a mine selection wand with /prisonmines wand");
                return;
            }
            Region region = playerManager.getPlayerRegionHashMap().get(p);
            // A selection with only one corner set falls to the else branch, and nothing is
            // created or saved.
            if(region.getLoc1() != null && region.getLoc2() != null) {
                // Copies keep the mine's region from sharing the mutable Location objects still
                // held in the player's selection.
                Location min = region.getLoc1().clone();
                Location max = region.getLoc2().clone();
                mine = new Mine(mineName,instance,messages,null,false,properties,hologramManager);
                mine.setMineRegion(new MineRegion(min,max,mine));
                mine.save();
                mineManager.addActiveMine(mine);
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Mine with the ID " + ChatColor.AQUA + mineName + ChatColor.GREEN + " has been created!");
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN  + "Modify the mines contents using  /mines panel " + ChatColor.AQUA + mineName);
            }else{
                sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Mine selection is not correct, please try again!");
            }

        }
    }

}
