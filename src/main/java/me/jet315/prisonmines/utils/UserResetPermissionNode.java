/*
 * Pairs a permission node with an integer timer. Both are set only by the constructor, since no
 * setters exist.
 */
package me.jet315.prisonmines.utils;

public class UserResetPermissionNode {

    private String permissionNode;
    private int timer;

    public UserResetPermissionNode(final String permissionNode,final int timer){
        this.permissionNode = permissionNode;
        this.timer = timer;
    }

    public String getPermissionNode() {
        return permissionNode;
    }

    public int getTimer() {
        return timer;
    }
}
