/*
 * Renames a mine while keeping the same Mine object. Both names are checked ignoring case: the old
 * one must exist and the new one must not. The mine is then taken out of the manager under its old
 * name and its schematic is moved if one exists. After that it is renamed, saved and added back.
 */
package me.jet315.prisonmines.commands.admin;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.manager.PlayerManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Properties;
import me.jet315.prisonmines.schematic.SchematicManager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Rename extends CommandExecutor {
    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;
    public Rename(JetsPrisonMines instance,MineManager mineManager,Messages messages,Properties properties,PlayerManager playerManager){
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;

        setCommand("rename");
        setPermission("jetsprisonmines.admin.rename");
        setLength(3);
        setPlayer();
        setUsage("/prisonmines rename <minename> <newminename>");

    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        String mineName = args[1];
        Mine mine = mineManager.getMineByNameIgnoreCase(mineName);

        if(mine == null){
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine with the name " + ChatColor.AQUA + mineName + ChatColor.RED + " does not exists!");
            return;
        }
        String newMineName = args[2];
        // Because this check ignores case, changing only the case of a name is refused: renaming
        // Gold to GOLD finds Gold itself and reports it as existing.
        if(mineManager.getMineByNameIgnoreCase(newMineName) != null){
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine with the name " + ChatColor.AQUA + newMineName + ChatColor.RED + " already exists!");
            return;
        }
        // The mine keeps its region and managers, which hold it, and is saved under its new name
        // once its old file is deleted
        mineManager.deleteMine(mine);
        // The schematic is kept under the mine's name, so it follows the mine
        SchematicManager schem = SchematicManager.getInstance(null);
        // The schematic is looked up under the old name, so this must run before setCustomName on
        // the next line.
        if(schem != null && schem.doesSchematicExist(mine.getCustomName())) schem.getSchematic(mine.getCustomName()).renameTo(schem.getSchematic(newMineName));
        mine.setCustomName(newMineName);
        mine.save();
        // The mine becomes active again only after it has been saved under the new name.
        mineManager.addActiveMine(mine);
        // The message names the old mine as typed, not as stored.
        sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Mine with the ID " + ChatColor.AQUA + mineName + ChatColor.GREEN + " has been renamed to " + newMineName);
    }

}
