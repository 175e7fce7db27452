/*
 * Declares a getter and setter for an object's custom name string.
 */
package me.jet315.prisonmines.mine;

public interface Nameable {
    public String getCustomName();
    public void setCustomName(String name);
}
