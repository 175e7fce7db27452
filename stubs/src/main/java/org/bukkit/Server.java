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

public interface Server {
    String getName();

    String getVersion();

    String getIp();

    int getPort();

    String getShutdownMessage();

    boolean getOnlineMode();

    Logger getLogger();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ConsoleCommandSender getConsoleSender();

    World getWorld(String name);

    boolean isPrimaryThread();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
