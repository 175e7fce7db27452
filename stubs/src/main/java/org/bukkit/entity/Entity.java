/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    UUID getUniqueId();

    EntityType getType();

    void remove();

    void setCustomName(String name);

    String getCustomName();

    void setCustomNameVisible(boolean flag);

    boolean isCustomNameVisible();

    void setGravity(boolean gravity);
}
