/*
 * Stand-in server (not a real Minecraft server): a joined player. Messages to it are printed as
 * "[to <name>] <text>" with colour codes stripped.
 */
package org.bukkit.craftbukkit.v1_20_R3.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R3.StandInServer;
import org.bukkit.craftbukkit.v1_20_R3.inventory.StandInInventoryView;
import org.bukkit.craftbukkit.v1_20_R3.inventory.StandInPlayerInventory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private InventoryView openView;
    private boolean online = true;
    private boolean allowFlight;
    private boolean flying;

    public StandInPlayer(StandInServer server, String name, boolean op, Location location) {
        super(server, EntityType.PLAYER, location);
        this.name = name;
        this.op = op;
    }

    public void grant(String node) {
        permissions.add(node.toLowerCase());
    }

    public void setOffline() {
        online = false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String node) {
        // An op passes every node here, while in Bukkit a permission whose default is false or
        // not-op is still denied to an op unless it is granted.
        return op || permissions.contains(node.toLowerCase()) || server.isGrantedByDefault(node);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new StandInInventoryView(inventory, this.inventory, this);
        return openView;
    }

    /** The view of an inventory the player opened, or null when none is open. */
    public InventoryView getOpenView() {
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView != null) {
            InventoryView closed = openView;
            openView = null;
            server.getPluginManager().callEvent(new InventoryCloseEvent(closed));
        }
    }

    @Override
    public void setAllowFlight(boolean flight) {
        this.allowFlight = flight;
        if (!flight) {
            flying = false;
        }
    }

    @Override
    public void setFlying(boolean value) {
        if (value && !allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        this.flying = value;
    }

    @Override
    public String describe() {
        return "PLAYER " + name + " at " + getLocation().getX() + "," + getLocation().getY() + "," + getLocation().getZ();
    }
}
