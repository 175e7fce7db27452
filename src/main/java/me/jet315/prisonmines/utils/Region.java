package me.jet315.prisonmines.utils;

import org.bukkit.Location;

/**
 * A player's wand selection. loc1 is point #1 (left-click) and loc2 point #2 (right-click); either
 * is null until clicked.
 */
public class Region {

    private Location loc1;
    private Location loc2;

    public Location getLoc1() {
        return loc1;
    }

    public void setLoc1(Location loc1) {
        this.loc1 = loc1;
    }

    public Location getLoc2() {
        return loc2;
    }

    public void setLoc2(Location loc2) {
        this.loc2 = loc2;
    }
}
