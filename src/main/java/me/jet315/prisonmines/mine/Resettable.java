/*
 * A Tickable that can also be reset, with a force flag.
 */
package me.jet315.prisonmines.mine;

public interface Resettable extends Tickable{
    public void reset(boolean force);
}
