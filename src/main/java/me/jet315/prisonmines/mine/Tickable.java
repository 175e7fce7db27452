/*
 * Declares one no-argument tick method, which Resettable extends to add reset.
 */
package me.jet315.prisonmines.mine;

public interface Tickable {
    public void tick();
}
