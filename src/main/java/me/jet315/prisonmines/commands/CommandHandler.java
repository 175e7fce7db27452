/*
 * Routes each "/prisonmines" subcommand to a matching executor object chosen by its first
 * argument. enable must run after the plugin has enabled its config, messages and managers: it
 * reads them through the plugin instance, builds one executor per subcommand and registers it
 * under each alias. onCommand lowercases the first argument, redirects reset for players without
 * the reset permission to the player reset command, then checks permission, sender type and
 * argument count before calling execute. Unknown or missing subcommands fall through to the help
 * menu.
 */
package me.jet315.prisonmines.commands;

import java.util.HashMap;
import java.util.Map;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.admin.AddBlock;
import me.jet315.prisonmines.commands.admin.Convert;
import me.jet315.prisonmines.commands.admin.CreateMine;
import me.jet315.prisonmines.commands.admin.Debug;
import me.jet315.prisonmines.commands.admin.DeleteMine;
import me.jet315.prisonmines.commands.admin.List;
import me.jet315.prisonmines.commands.admin.Panel;
import me.jet315.prisonmines.commands.admin.Reload;
import me.jet315.prisonmines.commands.admin.Rename;
import me.jet315.prisonmines.commands.admin.Reset;
import me.jet315.prisonmines.commands.admin.ResetDir;
import me.jet315.prisonmines.commands.admin.ResetType;
import me.jet315.prisonmines.commands.admin.Resize;
import me.jet315.prisonmines.commands.admin.SRP;
import me.jet315.prisonmines.commands.admin.STR;
import me.jet315.prisonmines.commands.admin.SetBlocksInMine;
import me.jet315.prisonmines.commands.admin.SetTP;
import me.jet315.prisonmines.commands.admin.Wand;
import me.jet315.prisonmines.hologram.HologramManager;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.manager.PlayerManager;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Mines;
import me.jet315.prisonmines.properties.Properties;
import me.jet315.prisonmines.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements org.bukkit.command.CommandExecutor {

    private JetsPrisonMines instance;
    private MineManager mineManager;
    private GUIManager guiManager;
    private Messages messages;
    private Properties properties;

    //Define each command
    private CreateMine createMine;
    private List list;
    private Panel panel;
    private Reload reload;
    private DeleteMine deleteMine;
    private About about;
    private Wand wand;
    private Convert convert;
    private Resize resize;
    private Reset reset;
    private me.jet315.prisonmines.commands.player.Reset resetU;
    private ResetDir resetDir;
    private SetTP setTP;
    private SRP srp;
    private STR str;
    private ResetType resetType;
    private Debug debug;
    private SetBlocksInMine setBlocksInMine;
    private AddBlock addBlock;
    private Rename rename;

    /**
     * Keys are the lowercase aliases; several keys can share one executor, so "c", "create" and
     * "createmine" all reach the same CreateMine instance.
     */
    private Map<String, CommandExecutor> commands = new HashMap<>();

    /**
     * References are captured once here; calling enable again would build new executors and
     * overwrite each map entry.
     */
    public void enable() {
        instance = JetsPrisonMines.getInstance();
        properties = instance.getProperties();
        mineManager = instance.getMineManager();
        messages = instance.getMessages();
        guiManager = instance.getGuiManager();
        PlayerManager playerManager = instance.getPlayerManager();
        HologramManager hologramManager = instance.getHologramManager();
        Mines mines = instance.getMines();

        createMine = new CreateMine(instance, mineManager, messages, properties, playerManager, hologramManager);
        commands.put("createmine", createMine);
        commands.put("c", createMine);
        commands.put("create", createMine);

        list = new List(mineManager, guiManager, properties, mines);
        commands.put("list", list);

        panel = new Panel(guiManager, mineManager, messages, properties, mines);
        commands.put("panel", panel);
        commands.put("p", panel);

        reload = new Reload(instance, properties);
        commands.put("reload", reload);

        deleteMine = new DeleteMine(instance, mineManager, properties);
        commands.put("d", deleteMine);
        commands.put("deletemine", deleteMine);
        commands.put("delete", deleteMine);

        about = new About(instance);
        commands.put("about", about);

        wand = new Wand(properties);
        commands.put("wand", wand);
        commands.put("w", wand);

        convert = new Convert(instance, mineManager, messages, properties, hologramManager);
        commands.put("convert", convert);

        resize = new Resize(instance, mineManager, messages, properties, playerManager);
        commands.put("resize", resize);

        reset = new Reset(instance, mineManager, messages, properties, playerManager);
        commands.put("r", reset);
        commands.put("reset", reset);

        // Registered under "resetu" so onCommand can reroute plain reset requests here; it is also
        // reachable directly as "/prisonmines resetu".
        resetU = new me.jet315.prisonmines.commands.player.Reset(instance, mineManager, messages, properties, playerManager);
        commands.put("resetu", resetU);

        resetDir = new ResetDir(instance, mineManager, messages, properties, playerManager);
        commands.put("resetdir", resetDir);

        setTP = new SetTP(instance, mineManager, messages, properties, playerManager);
        commands.put("settp", setTP);

        srp = new SRP(instance, mineManager, messages, properties, playerManager);
        commands.put("srp", srp);

        resetType = new ResetType(instance, mineManager, messages, properties, playerManager);
        commands.put("resettype", resetType);

        str = new STR(instance, mineManager, messages, properties, playerManager);
        commands.put("str", str);

        debug = new Debug(mineManager, guiManager, properties);
        commands.put("debug", debug);

        setBlocksInMine = new SetBlocksInMine(instance, mineManager, messages, properties, playerManager);
        commands.put("setblocksinmine", setBlocksInMine);

        addBlock = new AddBlock(instance, mineManager, messages, properties, playerManager);
        commands.put("addblock", addBlock);

        rename = new Rename(instance, mineManager, messages, properties, playerManager);
        commands.put("rename", rename);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (cmd.getName().equalsIgnoreCase("prisonmines")) {
            // With no arguments the sender only gets the help menu, which itself checks the help
            // permission.
            if (args.length == 0) {
                sendHelpMenu(sender);
                return true;
            }

            if (args[0] != null) {

                // Lowercased to match the lowercase map keys, making subcommands case-insensitive,
                // e.g. "RESET" becomes "reset".
                String name = args[0].toLowerCase();
                // A sender lacking jetsprisonmines.reset who types "reset" or "r" is silently
                // switched to the player reset command instead of being refused, e.g.
                // "/prisonmines r A" from such a player runs the "resetu" executor.
                if((name.equalsIgnoreCase("reset") || name.equalsIgnoreCase("r")) && !sender.hasPermission("jetsprisonmines.reset")){
                    name = "resetu";
                }

                if (commands.containsKey(name)) {
                    CommandExecutor command = commands.get(name);
                    // An executor with no permission set takes the else branch, which applies the
                    // same sender and length checks without any permission test.
                    if (command.getPermission() != null) {

                        if (sender.hasPermission(command.getPermission())) {

                            // Console-only rejects Player senders and player-only rejects every
                            // other sender. Command blocks therefore pass only the console check.
                            if (!command.isBoth()) {
                                if (command.isConsole() && (sender instanceof Player)) {
                                    sender.sendMessage(ChatColor.RED + "Only console can use that command!");
                                    return true;
                                }

                                if (command.isPlayer() && !(sender instanceof Player)) {
                                    sender.sendMessage(ChatColor.RED + "Only players can use that command!");
                                    return true;
                                }
                            }
                            // getLength is the minimum argument count including the subcommand
                            // word, e.g. a length of 2 needs "/prisonmines debug A" rather than
                            // "/prisonmines debug". "resetu" skips this check, so it runs even
                            // with fewer arguments and must handle a short args array itself.
                            if (command.getLength() <= args.length || name.equalsIgnoreCase("resetu")) {
                                command.execute(sender, args);
                            } else {
                                sender.sendMessage(ChatColor.RED + "Usage: " + command.getUsage());
                            }
                        } else {
                            // The no-permission message from messages.yml has %PREFIX% swapped for
                            // the configured plugin prefix.
                            sender.sendMessage(messages.getNoPermission().replaceAll("%PREFIX%", properties.getPluginPrefix()));
                        }
                    } else {
                        if (!command.isBoth()) {
                            if (command.isConsole() && (sender instanceof Player)) {
                                sender.sendMessage(ChatColor.RED + "Only console can use that command!");
                                return true;
                            }

                            if (command.isPlayer() && !(sender instanceof Player)) {
                                sender.sendMessage(ChatColor.RED + "Only players can use that command!");
                                return true;
                            }
                        }
                        if (command.getLength() <= args.length || name.equalsIgnoreCase("resetu")) {
                            command.execute(sender, args);
                        } else {
                            sender.sendMessage(ChatColor.RED + "Usage: " + command.getUsage());
                        }
                    }
                    // Returning true on every path keeps Bukkit from printing the plugin.yml usage
                    // text, since this class sends its own errors.
                    return true;
                }
            }
            // Reached when the first argument names no registered subcommand.
            sendHelpMenu(sender);
            return true;
        }
        return true;
    }

    private void sendHelpMenu(CommandSender sender) {
        // Unlike the subcommands, the menu is gated by "prisonmines.help"; senders without it get
        // the no-permission message instead.
        if (sender.hasPermission("prisonmines.help")) {
            // Spaces are stripped from the prefix so it sits tightly between the two strikethrough
            // bars in the header.
            sender.sendMessage(Utils.translateColorCodes("&7&m-------" + properties.getPluginPrefix().replaceAll(" ", "") + "&7&m-------"));
            sender.sendMessage(ChatColor.GREEN+"/prisonmines "+ChatColor.AQUA+"- Displays this message");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines about"+ChatColor.AQUA+"- Displays information about the plugin");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines list"+ChatColor.AQUA+"- Displays the mines that are setup");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines reload"+ChatColor.AQUA+"- Reloads the messages from the configuration files");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines convert <Plugin>"+ChatColor.AQUA+"- Converts another Mines plugin into this!");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines reset/r <mine/all>"+ChatColor.AQUA+"- Resets the mine!");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines debug <mine> "+ChatColor.AQUA+"- Shows information about a mine");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines deletemine <mine>"+ChatColor.AQUA+"- Deletes a mine!");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines resize <mine>"+ChatColor.AQUA+"- resizes a mine!");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines resetdir <bottomtotop/toptobottom> <mine/all> "+ChatColor.AQUA+"- sets the reset direction of a mine");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines setblocksinmine <material> <mine/all> "+ChatColor.AQUA+"- sets all blocks in a mine to something");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines settp <mine> "+ChatColor.AQUA+"- sets the spawn point of a mine");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines srp <percentage> <mine/all> "+ChatColor.AQUA+"- sets the percentage of which a mine/all mines should reset at");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines str <time> <mine/all> "+ChatColor.AQUA+"- sets the time of which a mine/all mines should reset at (Percentage is highly recommended over timed)");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines resettype <instant/gradual> <mine/all> "+ChatColor.AQUA+"- sets the reset type for that particular mine");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines addblock <mine> <material> <percentage> "+ChatColor.AQUA+"- Adds a block to a particular mine");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines rename <oldminename> <newminename> "+ChatColor.AQUA+"- Renames a mine");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines wand/w"+ChatColor.AQUA+"- Get the mine selection tool");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines panel/p <mine>"+ChatColor.AQUA+"- Displays the mine panel");
            sender.sendMessage(ChatColor.GREEN+"/prisonmines createmine/c <mine_name>"+ChatColor.AQUA+"- Creates a mine");
        }else{
            sender.sendMessage(messages.getNoPermission().replaceAll("%PREFIX%", properties.getPluginPrefix()));
        }
    }
}
