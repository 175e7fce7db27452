/*
 * Gives the player a stick named "Mine Selection Tool" whose lore explains how to use it:
 * left-click for point #1, right-click for point #2, then the createmine command. Only the display
 * name and lore set it apart from a plain stick.
 */
package me.jet315.prisonmines.commands.admin;

import java.util.ArrayList;

import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.properties.Properties;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Wand extends CommandExecutor {
    private Properties properties;

    public Wand(Properties properties) {
        this.properties = properties;
        setCommand("wand");
        setPermission("jetsprisonmines.admin.wand");
        // One argument: just the subcommand, with nothing after it.
        setLength(1);
        setPlayer();
        setUsage("/prisonmines wand");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        ItemStack item = new ItemStack(Material.STICK);
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(ChatColor.GREEN + "Mine Selection Tool");
        ArrayList<String> lore = new ArrayList<String>();
        // A blank first lore line spaces the instructions away from the item name.
        lore.add(" ");
        lore.add(ChatColor.GRAY + "(Left-Click to select point #1)");
        lore.add(ChatColor.GRAY + "(Right-Click to select point #2)");
        lore.add(ChatColor.GRAY + "Then, use /prisonmines createmine <name> ");
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);
        ((Player) sender).getInventory().addItem(item);
        sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "You have been given the mine selection tool!");
    }
}
