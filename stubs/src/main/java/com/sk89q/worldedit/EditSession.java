/*
 * Stand-in for WorldEdit (not the real one): collects block changes for one world and writes
 * them to it on flushSession(). A negative limit means no limit; past the limit setBlock refuses.
 */
package com.sk89q.worldedit;

import java.util.LinkedHashMap;
import java.util.Map;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

import org.bukkit.Material;

public class EditSession implements Extent {
    private final World world;
    private final int maxBlocks;
    private final Map<BlockVector3, Material> changes = new LinkedHashMap<>();

    EditSession(World world, int maxBlocks) {
        this.world = world;
        this.maxBlocks = maxBlocks;
    }

    @Override
    public boolean setBlock(BlockVector3 position, Material material) {
        if (maxBlocks >= 0 && changes.size() >= maxBlocks && !changes.containsKey(position)) {
            return false;
        }
        changes.put(position, material);
        return true;
    }

    /**
     * Writes the collected changes to the world in the order they were made, then forgets them.
     */
    public void flushSession() {
        for (Map.Entry<BlockVector3, Material> change : changes.entrySet()) {
            world.setBlock(change.getKey(), change.getValue());
        }
        changes.clear();
    }
}
