/*
 * Stand-in server (not a real Minecraft server): a block of the world and its state; the type is
 * read from and written to the world.
 */
package org.bukkit.craftbukkit.v1_20_R3;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.getType(x, y, z);
    }

    @Override
    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    /**
     * The applyPhysics flag is ignored, so both overloads write the type alike; in Bukkit, true
     * triggers physics updates and false suppresses them.
     */
    @Override
    public void setType(Material type, boolean applyPhysics) {
        world.setType(x, y, z, type);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public BlockState getState() {
        Material captured = getType();
        return new BlockState() {
            @Override
            public Material getType() {
                return captured;
            }

            @Override
            public Block getBlock() {
                return StandInBlock.this;
            }

            @Override
            public boolean update() {
                return update(false);
            }

            @Override
            public boolean update(boolean force) {
                if (!force && StandInBlock.this.getType() != captured) {
                    return false;
                }
                setType(captured);
                return true;
            }
        };
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StandInBlock && ((StandInBlock) obj).world == world && ((StandInBlock) obj).x == x
                && ((StandInBlock) obj).y == y && ((StandInBlock) obj).z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }

    @Override
    public String toString() {
        return "Block{" + world.getName() + "," + x + "," + y + "," + z + "=" + getType() + "}";
    }
}
