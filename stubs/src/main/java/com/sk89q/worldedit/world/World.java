/*
 * Stand-in for WorldEdit (not the real one): a world as the edit session sees it. Setting a
 * block writes it to the world at once.
 */
package com.sk89q.worldedit.world;

import com.sk89q.worldedit.extent.Extent;

public interface World extends Extent {
    String getName();
}
