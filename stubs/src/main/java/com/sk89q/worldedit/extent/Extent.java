/*
 * Stand-in for WorldEdit (not the real one): something blocks can be set in (a world or an edit
 * session).
 */
package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Material;

public interface Extent {
    /**
     * Returns whether the block was set.
     */
    boolean setBlock(BlockVector3 position, Material material);
}
