package me.jet315.prisonmines.listeners;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.gui.pages.MineOptions;
import me.jet315.prisonmines.gui.pages.MineResetCommands;
import me.jet315.prisonmines.mine.Mine;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Reads the chat line a GUI page asked for: a reset command (MineResetCommands) or the minimum
 * players to reset (MineOptions). The line is never broadcast, and "cancel" aborts.
 */
public class ChatListener implements Listener {

    private JetsPrisonMines instance;

    public ChatListener() {
        this.instance = JetsPrisonMines.getInstance();
    }

    /**
     * Chat is handled off the main thread, so the mine is changed and the page reopened in a task
     * on the main thread.
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        String message = e.getMessage();

        if (MineResetCommands.commandsHashMap.containsKey(p)) {
            e.setCancelled(true);
            MineResetCommands page = MineResetCommands.commandsHashMap.remove(p);
            if (message.equalsIgnoreCase("cancel")) {
                p.sendMessage(ChatColor.RED + "Adding a reset command has been cancelled.");
                return;
            }
            final Mine mine = page.getMine();
            Bukkit.getScheduler().runTask(instance, () -> {
                mine.getResetManager().getResetCommands().add(message);
                mine.save();
                MineResetCommands commands = new MineResetCommands(p, page.getGUIManager(), page.getMineManager(), mine);
                commands.openInventory(0);
            });
            return;
        }

        if (MineOptions.minPlayersHashmap.containsKey(p)) {
            e.setCancelled(true);
            MineOptions page = MineOptions.minPlayersHashmap.remove(p);
            if (message.equalsIgnoreCase("cancel")) {
                p.sendMessage(ChatColor.RED + "Setting the minimum players has been cancelled.");
                return;
            }
            final int minPlayers;
            try {
                minPlayers = Integer.parseInt(message);
            } catch (NumberFormatException ex) {
                p.sendMessage(ChatColor.RED + message + " is not a whole number! Click the button again to retry.");
                return;
            }
            final Mine mine = page.getMine();
            // -1 (or any number below 1) turns the minimum off.
            Bukkit.getScheduler().runTask(instance, () -> {
                mine.getResetManager().setMinPlayersToReset(minPlayers);
                mine.save();
                MineOptions mineOptions = new MineOptions(p, instance.getGuiManager(), instance.getMineManager(), mine);
                mineOptions.openInventory(0);
            });
        }
    }
}
