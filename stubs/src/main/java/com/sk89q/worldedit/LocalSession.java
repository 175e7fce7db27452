/*
 * Stand-in for WorldEdit (not the real one): one player's selection and clipboard. The two
 * corners belong to one world; setting a corner in another world clears the other.
 */
package com.sk89q.worldedit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.session.ClipboardHolder;

import org.bukkit.World;

public class LocalSession {
    private World selectionWorld;
    private BlockVector3 pos1;
    private BlockVector3 pos2;
    private ClipboardHolder clipboard;

    public LocalSession() {
    }

    /**
     * Null until the player copies something.
     */
    public ClipboardHolder getClipboard() {
        return clipboard;
    }

    public void setClipboard(ClipboardHolder clipboard) {
        this.clipboard = clipboard;
    }

    public void setPos1(World world, BlockVector3 position) {
        selectWorld(world);
        pos1 = position;
    }

    public void setPos2(World world, BlockVector3 position) {
        selectWorld(world);
        pos2 = position;
    }

    private void selectWorld(World world) {
        if (selectionWorld != world) {
            selectionWorld = world;
            pos1 = null;
            pos2 = null;
        }
    }

    public World getSelectionWorld() {
        return selectionWorld;
    }

    public BlockVector3 getPos1() {
        return pos1;
    }

    public BlockVector3 getPos2() {
        return pos2;
    }

    /**
     * Whether both corners are set.
     */
    public boolean hasSelection() {
        return pos1 != null && pos2 != null;
    }
}
