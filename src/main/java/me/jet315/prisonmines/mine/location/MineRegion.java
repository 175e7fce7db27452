/*
 * Describes a mine as an axis-aligned box between two corner locations and tracks how many of its
 * blocks exist, are mined or are disabled. Constructors order the corners so minPoint holds the
 * lower X, Y and Z, then fill the counts through the Maths helpers; the loading constructor takes
 * the mined count as given. The counts feed the percentage getters, and setting either corner
 * triggers a full recount.
 */
package me.jet315.prisonmines.mine.location;

import java.util.ArrayList;

import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.blocks.MineBlock;
import me.jet315.prisonmines.utils.Maths;

import org.bukkit.Location;
import org.bukkit.World;

public class MineRegion {

    private int totalBlocksInRegion;
    private int blocksMinedInRegion;
    private int disabledBlocks = 0;

    private World world;

    private Location minPoint;
    private Location maxPoint;

    private Mine mine = null;


    public MineRegion(Location minPoint, Location maxPoint) {
        // Using >= also swaps when both X values are equal. The Y and Z swaps below call setY and
        // setZ on the given Location objects, so the caller's locations are changed. The old min
        // is read as a block coordinate, so a min of 70.5 over a max of 60 becomes min 60, max 70.
        if (minPoint.getBlockX() >= maxPoint.getBlockX()) {
            this.minPoint = maxPoint;
            this.maxPoint = minPoint;
        } else {
            this.minPoint = minPoint;
            this.maxPoint = maxPoint;
        }
        if(this.minPoint.getY() > this.maxPoint.getY()) {
            double minY = this.minPoint.getBlockY();
            this.minPoint.setY(this.maxPoint.getY());
            this.maxPoint.setY(minY);
        }
        if(this.minPoint.getZ() > this.maxPoint.getZ()) {
            double minZ = this.minPoint.getBlockZ();
            this.minPoint.setZ(this.maxPoint.getZ());
            this.maxPoint.setZ(minZ);
        }
        world = minPoint.getWorld();
        // With no mine attached, checkDisabledBlocks does nothing and disabledBlocks stays 0.
        updateBlocksInMine();
    }

    public MineRegion(Location minPoint, Location maxPoint, Mine mine) {
        // The mine is set before updateBlocksInMine so that checkDisabledBlocks can read its block
        // manager.
        this.mine = mine;
        if (minPoint.getBlockX() >= maxPoint.getBlockX()) {
            this.minPoint = maxPoint;
            this.maxPoint = minPoint;
        } else {
            this.minPoint = minPoint;
            this.maxPoint = maxPoint;
        }
        if(this.minPoint.getY() > this.maxPoint.getY()) {
            double minY = this.minPoint.getBlockY();
            this.minPoint.setY(this.maxPoint.getY());
            this.maxPoint.setY(minY);
        }
        if(this.minPoint.getZ() > this.maxPoint.getZ()) {
            double minZ = this.minPoint.getBlockZ();
            this.minPoint.setZ(this.maxPoint.getZ());
            this.maxPoint.setZ(minZ);
        }
        world = minPoint.getWorld();
        updateBlocksInMine();
    }

    public MineRegion(Location minPoint, Location maxPoint, int blocksMinedInRegion, Mine mine) { //For loading in the mine, why update it, when we know it!
        this.mine = mine;
        if (minPoint.getBlockX() >= maxPoint.getBlockX()) {
            this.minPoint = maxPoint;
            this.maxPoint = minPoint;
        } else {
            this.minPoint = minPoint;
            this.maxPoint = maxPoint;
        }
        if(this.minPoint.getY() > this.maxPoint.getY()) {
            double minY = this.minPoint.getBlockY();
            this.minPoint.setY(this.maxPoint.getY());
            this.maxPoint.setY(minY);
        }
        if(this.minPoint.getZ() > this.maxPoint.getZ()) {
            double minZ = this.minPoint.getBlockZ();
            this.minPoint.setZ(this.maxPoint.getZ());
            this.maxPoint.setZ(minZ);
        }
        world = minPoint.getWorld();
        this.totalBlocksInRegion = Maths.getTotalBlocksWithinRegion(this);
        this.blocksMinedInRegion = blocksMinedInRegion;
        checkDisabledBlocks();
    }

    private MineRegion() {

    }

    /**
     * Lists every block position of the box, corners included, from the top layer down, X then Z
     * within each layer; a 2x2x2 box gives 8 locations, the first four at maxY.
     */
    public ArrayList<Location> getLocationOfBlocksInMine() {
        ArrayList<Location> blocks = new ArrayList<>();

        for (int y=maxPoint.getBlockY(); y>=minPoint.getBlockY(); y--)
            for (int x=minPoint.getBlockX(); x<=maxPoint.getBlockX(); x++)
                for (int z=minPoint.getBlockZ(); z<=maxPoint.getBlockZ(); z++)
                    blocks.add(new Location(world, x, y, z));

        return blocks;
    }

    public boolean isMineRegionComplete() {
        return minPoint != null && maxPoint != null;
    }

    public int getTotalBlocksInRegion() {
        // Disabled blocks are left out, so the percentages below count only enabled ones.
        return totalBlocksInRegion - disabledBlocks;
    }


    public void setTotalBlocksInRegion(int totalBlocks) {
        this.totalBlocksInRegion = totalBlocks;
    }

    public int getBlocksMinedInRegion() {
        return blocksMinedInRegion;
    }

    public void setBlocksMinedInRegion(int blocksMinedInRegion) {
        this.blocksMinedInRegion = blocksMinedInRegion;
    }

    public float getBlocksMinedPercentage() {
        int blocksMined = getBlocksMinedInRegion();
        int blocksTotal = getTotalBlocksInRegion();
        // 250 mined of 1000 gives 25.0.
        return (((float) blocksMined/ (float)blocksTotal) * 100);
    }

    public float getBlocksLeftPercentage() {
        int blocksMined = getBlocksMinedInRegion();
        int blocksTotal = getTotalBlocksInRegion();
        // Nothing mined returns 100 without dividing; otherwise 250 of 1000 gives 75.0, and a
        // mined count above the total is clamped to 0.
        if(blocksMined == 0)
            return 100;
        return Math.max(0.0F, 100.0F - (((float) blocksMined/ (float)blocksTotal) * 100));
    }

    public Location getMinPoint() {
        return minPoint;
    }

    public Location getMaxPoint() {
        return maxPoint;
    }

    public boolean isLocationInMine(Location loc) {
        if (loc == null)
            return false;
        if(loc.getWorld() == null)
            return false;
        if(getWorld() == null)
            return false;

        // All three axes compare block coordinates with inclusive bounds, so a location anywhere
        // in a boundary block counts as inside.
        if (getWorld().equals(loc.getWorld())) {
            if (loc.getBlockY() >= minPoint.getBlockY() &&
                    loc.getBlockY() <= maxPoint.getBlockY()) {
                if (loc.getBlockX() >= minPoint.getBlockX() &&
                        loc.getBlockX() <= maxPoint.getBlockX()) {
                    return loc.getBlockZ() >= minPoint.getBlockZ() &&
                            loc.getBlockZ() <= maxPoint.getBlockZ();
                }
            }
        }

        return false;
    }

    /**
     * Stores the corner as given, without reordering it against the other one, then recounts.
     */
    public void setMinePoint1(Location minPoint) {
        this.minPoint = minPoint;
        updateBlocksInMine();
    }

    public void setMinePoint2(Location maxPoint) {
        this.maxPoint = maxPoint;
        updateBlocksInMine();
    }

    public void updateBlocksInMine() {
        // Skipped while either corner is null; when it runs, the mined count kept from loading is
        // replaced by a fresh count.
        if(isMineRegionComplete()) {
            this.totalBlocksInRegion = Maths.getTotalBlocksWithinRegion(this);
            blocksMinedInRegion = Maths.getBlocksMinedWithinRegion(this);
            checkDisabledBlocks();
        }
    }

    /**
     * Recounts only when at least one mine block is disabled. Otherwise disabledBlocks is 0.
     */
    private void checkDisabledBlocks() {
        // Any one disabled block triggers a single recount by Maths.getDisabledBlocksInMine, and
        // the return stops the loop there.
        if(mine != null) {
            disabledBlocks = 0;
            for(MineBlock mineblock : mine.getBlockManager().getMineBlocks()) {
                if(mineblock.isBlockDisabled()) {
                    disabledBlocks = Maths.getDisabledBlocksInMine(mine, this);
                    return;
                }
            }
        }
    }

    public World getWorld() {
        return world;
    }

    public Mine getMine() {
        return mine;
    }
}
