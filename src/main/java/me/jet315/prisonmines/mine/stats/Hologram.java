/*
 * Gives a stats holder's underlying hologram, so StatsManager can remove it.
 */
package me.jet315.prisonmines.mine.stats;

public interface Hologram {
    me.jet315.prisonmines.hologram.Hologram getHologram();
}
