/*
 * Stand-in for WorldEdit (not the real one): copied blocks, each kept at its offset from the
 * copy origin (where the player stood), air included.
 */
package com.sk89q.worldedit.extent.clipboard;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Material;

public class Clipboard {
    private final Map<BlockVector3, Material> blocks;

    public Clipboard(Map<BlockVector3, Material> blocks) {
        this.blocks = new LinkedHashMap<>(blocks);
    }

    /**
     * Offsets from the origin to materials, in the order they were copied.
     */
    public Map<BlockVector3, Material> getBlocks() {
        return Collections.unmodifiableMap(blocks);
    }
}
