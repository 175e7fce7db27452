/*
 * Handles the admin subcommand that sets a block type's percentage chance in a named mine. The
 * constructor registers the command name, permission, length, usage and player setting with the
 * base CommandExecutor. execute parses the material and the percentage and rejects bad input with
 * a prefixed red message. It then checks that the mine's total chance stays within 100 before
 * storing the new chance.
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
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AddBlock extends CommandExecutor {

	private JetsPrisonMines instance;
	private MineManager mineManager;
	private Messages messages;
	private Properties properties;
	private PlayerManager playerManager;
	
	public AddBlock(JetsPrisonMines instance, MineManager mineManager,Messages messages,Properties properties,PlayerManager playerManager){
		this.instance = instance;
		this.mineManager = mineManager;
		this.messages = messages;
		this.properties = properties;
		this.playerManager = playerManager;
		setCommand("addblock");
		setPermission("jetsprisonmines.admin.setblocks");
		setLength(4);
		setPlayer();
		setUsage("/prisonmines addblock <mine> <material> <percentage>");
	}
	
	@Override
	public void execute(CommandSender sender, String[] args) {
		// The cast needs a Player sender; p is used only for the over-100 message.
		Player p = (Player) sender;
		// Upper-casing lets input such as "stone" match the enum constant STONE.
		String material = args[2].toUpperCase();
		Material mat;
		try {
			mat = Material.valueOf(material);
		} catch (IllegalArgumentException e){
			sender.sendMessage(properties.getPluginPrefix()+ChatColor.RED+"Material type "+material+"  cannot be found");
			return;
		}

		float perc;
		try {
			perc = Float.valueOf(args[3]);

			// Rounds to one decimal place: 12.34 becomes 123.4, rounds to 123, giving 12.3.
			perc = (float) (Math.round(perc*10.0)/10.0);

		} catch (NumberFormatException e){
			sender.sendMessage(properties.getPluginPrefix()+ChatColor.RED+"Percentage for "+args[3]+"  is not a valid number");
			return;
		}
		// Runs after rounding, so 0.04 becomes 0.0 and is rejected along with negatives.
		if (perc <= 0){
			sender.sendMessage(properties.getPluginPrefix()+ChatColor.RED+"Cannot add a block with a percentage less than 0!");
			return;
		}

		String mineName = args[1];
		// The lookup ignores case, but messages echo the name as typed.
		Mine mine = mineManager.getMineByNameIgnoreCase(mineName);
		if (mine != null){
			// The block's current chance is added to the 100 limit so re-setting an existing block
			// is allowed: with a total of 90 that includes stone at 20, stone at 30 gives 120,
			// which is not over 120.
			if ((mine.getBlockManager().getChanceInMine()+perc) > 100+mine.getBlockManager().getChanceOfBlock(new ItemStack(mat))){
				p.sendMessage(ChatColor.RED+"The chance in the mine cannot add up to over 100!");
				return;
			}
			// Only the chance is registered; the mine's blocks change at its next reset.
			mine.getBlockManager().modifyBlockChanceInRegion(new ItemStack(mat), perc);
			sender.sendMessage(properties.getPluginPrefix()+ChatColor.GREEN+"Added the block "+mat.toString()+" to the mine "+mineName+" with the percentage of "+perc+"%");
		} else {
			sender.sendMessage(properties.getPluginPrefix()+ChatColor.RED+"The mine "+mineName+" does not exist.");
		}

	}
}
