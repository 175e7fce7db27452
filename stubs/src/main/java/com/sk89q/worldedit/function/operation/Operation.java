/*
 * Stand-in for WorldEdit (not the real one): a piece of work that Operations.complete runs.
 */
package com.sk89q.worldedit.function.operation;

public interface Operation {
    /**
     * Does the next step and returns the operation that follows, or null when the work is done.
     */
    Operation resume();
}
