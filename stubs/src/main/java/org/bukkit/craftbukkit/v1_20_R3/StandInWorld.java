/*
 * Stand-in server (not a real Minecraft server): the one world. Blocks are air until set, chunks
 * are always loaded, and entities are kept in a list.
 */
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_20_R3.entity.StandInArmorStand;
import org.bukkit.craftbukkit.v1_20_R3.entity.StandInEntity;
import org.bukkit.craftbukkit.v1_20_R3.entity.StandInFirework;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class StandInWorld implements World {
    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final StandInServer server;
    private final Map<Long, Material> blocks = new ConcurrentHashMap<>();
    final List<StandInEntity> entities = new CopyOnWriteArrayList<>();

    public StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    private static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    Material getType(int x, int y, int z) {
        return blocks.getOrDefault(key(x, y, z), Material.AIR);
    }

    void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) {
            blocks.remove(key(x, y, z));
        } else {
            blocks.put(key(x, y, z), type);
        }
    }

    /** How many blocks of each material the box holds, air included. */
    public Map<Material, Integer> count(int x1, int y1, int z1, int x2, int y2, int z2) {
        Map<Material, Integer> counts = new TreeMap<>();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    counts.merge(getType(x, y, z), 1, Integer::sum);
                }
            }
        }
        return counts;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public boolean isChunkLoaded(int x, int z) {
        // Every chunk counts as loaded in this stub, whereas Bukkit reports whether the chunk is
        // actually in memory.
        return true;
    }

    @Override
    public Entity spawnEntity(Location loc, EntityType type) {
        StandInEntity entity;
        // Only armor stands and fireworks can be spawned here, and every other type throws, while
        // Bukkit's spawnEntity spawns most entity types.
        switch (type) {
            case ARMOR_STAND:
                entity = new StandInArmorStand(server, loc);
                break;
            case FIREWORK:
                entity = new StandInFirework(server, loc);
                break;
            default:
                throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
        }
        entities.add(entity);
        return entity;
    }

    public void removeEntity(StandInEntity entity) {
        entities.remove(entity);
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : getEntities()) {
            Location at = entity.getLocation();
            // Each entity is tested by its position alone against the half-sizes x, y and z,
            // whereas Bukkit tests entity bounding boxes against the box around the location.
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(getPlayers());
        return all;
    }

    @Override
    public String toString() {
        return "StandInWorld{name=" + name + "}";
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player player : server.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                players.add(player);
            }
        }
        return players;
    }
}
