/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    void setType(Material type);

    void setType(Material type, boolean applyPhysics);

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    BlockState getState();
}
