/*
 * Contract for objects that persist their state through save().
 */
package me.jet315.prisonmines.gui;

public interface Saveable {

    void save();

}
