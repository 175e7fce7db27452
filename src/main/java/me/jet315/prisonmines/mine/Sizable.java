/*
 * Declares a MineRegion accessor pair, location and block membership tests, and callbacks that
 * update the region for blocks removed or placed.
 */
package me.jet315.prisonmines.mine;

import me.jet315.prisonmines.mine.location.MineRegion;

import org.bukkit.Location;
import org.bukkit.block.Block;

public interface Sizable {
    public MineRegion getMineRegion();
    public void setMineRegion(MineRegion mineRegion);
    public boolean isLocationInRegion(Location loc);
    public boolean isBlockInRegion(Block block);
    public void removeBlockFromRegion(Block block);
    public void addBlockToRegion(Block block);
}
