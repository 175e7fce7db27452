/*
 * Stand-in for WorldEdit (not the real one): a Bukkit world as a WorldEdit world.
 */
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class BukkitWorld implements World {
    private final org.bukkit.World world;

    public BukkitWorld(org.bukkit.World world) {
        this.world = world;
    }

    public org.bukkit.World getWorld() {
        return world;
    }

    @Override
    public String getName() {
        return world.getName();
    }

    /**
     * This stub takes a Bukkit Material, whereas WorldEdit's setBlock takes a block state.
     */
    @Override
    public boolean setBlock(BlockVector3 position, Material material) {
        Block block = world.getBlockAt(position.getX(), position.getY(), position.getZ());
        if (block.getType() == material) {
            return false;
        }
        block.setType(material);
        return true;
    }
}
