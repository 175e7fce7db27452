/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    boolean isChunkLoaded(int x, int z);

    Entity spawnEntity(Location loc, EntityType type);

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    List<Entity> getEntities();

    List<Player> getPlayers();
}
