/*
 * Chooses the executor: GRADUAL spreads blocks over ticks, and INSTANT queues them all at once.
 */
package me.jet315.prisonmines.mine.reset;

public enum ResetType {

    GRADUAL,
    INSTANT;
}
