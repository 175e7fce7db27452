/*
 * Stand-in for WorldEdit (not the real one): the platform-independent side, reached through the
 * plug-in's getWorldEdit().
 */
package com.sk89q.worldedit;

public class WorldEdit {
    private final EditSessionFactory editSessionFactory = new EditSessionFactory();

    public EditSessionFactory getEditSessionFactory() {
        return editSessionFactory;
    }
}
