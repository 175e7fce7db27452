/*
 * Stand-in for WorldEdit (not the real one): makes edit sessions.
 */
package com.sk89q.worldedit;

import com.sk89q.worldedit.world.World;

public class EditSessionFactory {
    EditSessionFactory() {
    }

    /**
     * maxBlocks caps the blocks the session will change; -1 means no cap.
     */
    public EditSession getEditSession(World world, int maxBlocks) {
        return new EditSession(world, maxBlocks);
    }
}
