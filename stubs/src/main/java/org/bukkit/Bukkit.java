/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * This stub replaces any earlier server, whereas Bukkit's setServer throws
     * UnsupportedOperationException once a server is set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static String getVersion() {
        return server.getVersion();
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static boolean isPrimaryThread() {
        return server.isPrimaryThread();
    }

    public static boolean getOnlineMode() {
        return server.getOnlineMode();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(owner, size, title);
    }
}
