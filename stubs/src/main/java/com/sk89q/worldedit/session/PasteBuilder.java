/*
 * Stand-in for WorldEdit (not the real one): a paste of a clipboard into an extent, the copy
 * origin put at to(). Air is pasted too unless ignoreAirBlocks(true).
 */
package com.sk89q.worldedit.session;

import java.util.Map;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Material;

public class PasteBuilder {
    private final Clipboard clipboard;
    private final Extent targetExtent;
    private BlockVector3 to = BlockVector3.at(0, 0, 0);
    private boolean ignoreAirBlocks = false;

    PasteBuilder(Clipboard clipboard, Extent targetExtent) {
        this.clipboard = clipboard;
        this.targetExtent = targetExtent;
    }

    public PasteBuilder to(BlockVector3 to) {
        this.to = to;
        return this;
    }

    public PasteBuilder ignoreAirBlocks(boolean ignoreAirBlocks) {
        this.ignoreAirBlocks = ignoreAirBlocks;
        return this;
    }

    /**
     * The blocks are set in the extent when the operation is completed, not here.
     */
    public Operation build() {
        final BlockVector3 origin = to;
        final boolean skipAir = ignoreAirBlocks;
        return () -> {
            for (Map.Entry<BlockVector3, Material> block : clipboard.getBlocks().entrySet()) {
                if (skipAir && block.getValue() == Material.AIR) {
                    continue;
                }
                targetExtent.setBlock(origin.add(block.getKey()), block.getValue());
            }
            return null;
        };
    }
}
