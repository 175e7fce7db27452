/*
 * Sends the sender a framed block of colour-coded lines with the plugin's name, version, authors
 * and website from its description, followed by a registration line built from userID.
 */
package me.jet315.prisonmines.commands;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.utils.Utils;

import org.bukkit.command.CommandSender;

public class About extends CommandExecutor {
    //Used to identify the registered user id
    private static String userID = "%%__USER__%%";
    private JetsPrisonMines instance;

    public About(JetsPrisonMines instance) {
        this.instance = instance;
        setCommand("about");
        // A length of 1 means the arguments must hold at least the subcommand word itself, so
        // "/prisonmines about" passes the handler's length check.
        setLength(1);
        // Marks the command as usable by both console and players, so the handler skips its
        // sender-type checks.
        setBoth();
        setUsage("/prisonmines about");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        sender.sendMessage(Utils.translateColorCodes("&7&m---------------------------------"));
        sender.sendMessage(Utils.translateColorCodes("&7Plugin Name:&e " + instance.getDescription().getName()));
        sender.sendMessage(Utils.translateColorCodes("&7Plugin Version:&e " + instance.getDescription().getVersion()));
        // getAuthors returns a List, so the authors appear in its bracketed, comma-separated form.
        sender.sendMessage(Utils.translateColorCodes("&7Author:&e " + instance.getDescription().getAuthors()));
        sender.sendMessage(Utils.translateColorCodes("&7Website:&e " + instance.getDescription().getWebsite()));
        sender.sendMessage(Utils.translateColorCodes("&cPlugin registered to:&4 https://www.spigotmc.org/members/" + userID));
        sender.sendMessage(Utils.translateColorCodes("&7&m---------------------------------"));
    }
}
