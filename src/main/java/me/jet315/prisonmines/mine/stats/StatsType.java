/*
 * Kinds of mine stat display; StatsManager.addHologram builds only the three hologram kinds.
 */
package me.jet315.prisonmines.mine.stats;

public enum StatsType {
    HOLOGRAM_TIMER,
    HOLOGRAM_PERCENT_BLOCKS_MINED,
    HOLOGRAM_PERCENT_BLOCKS_LEFT,
    SIGN_TIMER,
    SIGN_PERCENT_BLOCKS_MINED,
    SIGN_PERCENT_BLOCKS_LEFT
}
