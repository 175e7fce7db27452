/*
 * The two orders a mine reset can run in: top to bottom or bottom to top.
 */
package me.jet315.prisonmines.mine.reset;

public enum ResetDirection {
    TOPTOBOTTOM,
    BOTTOMTOTOP;
}
