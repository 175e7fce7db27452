/*
 * Stand-in for WorldEdit (not the real one): runs operations.
 */
package com.sk89q.worldedit.function.operation;

public final class Operations {
    private Operations() {
    }

    public static void complete(Operation operation) {
        while (operation != null) {
            operation = operation.resume();
        }
    }
}
