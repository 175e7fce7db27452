/*
 * Declares load, save and delete; load and delete return a boolean.
 */
package me.jet315.prisonmines.mine;

public interface Saveable {
    public boolean load();
    public void save();
    public boolean delete();
}
