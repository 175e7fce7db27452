package me.jet315.prisonmines.utils;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.blocks.MineBlock;
import me.jet315.prisonmines.mine.location.MineRegion;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Block counts over a mine region. The region's min point is at most its max point on every axis
 * and both corners are included.
 */
public class Maths {

    /**
     * The volume of the region, e.g. corners 0,0,0 and 2,1,3 give 3 * 2 * 4 = 24 blocks.
     */
    public static int getTotalBlocksWithinRegion(MineRegion region) {
        Location min = region.getMinPoint();
        Location max = region.getMaxPoint();
        return (max.getBlockX() - min.getBlockX() + 1)
                * (max.getBlockY() - min.getBlockY() + 1)
                * (max.getBlockZ() - min.getBlockZ() + 1);
    }

    /**
     * Counts the air blocks in the region, which are the blocks already mined.
     */
    public static int getBlocksMinedWithinRegion(MineRegion region) {
        return countBlocks(region, material -> material == Material.AIR);
    }

    /**
     * Counts the blocks in the region whose material is one of the mine's disabled blocks.
     */
    public static int getDisabledBlocksInMine(Mine mine, MineRegion region) {
        Set<Material> disabledMaterials = new HashSet<>();
        for (MineBlock mineBlock : mine.getBlockManager().getMineBlocks()) {
            if (mineBlock.isBlockDisabled()) {
                disabledMaterials.add(mineBlock.getItem().getType());
            }
        }
        return countBlocks(region, disabledMaterials::contains);
    }

    private static int countBlocks(MineRegion region, Predicate<Material> counted) {
        Location min = region.getMinPoint();
        Location max = region.getMaxPoint();
        World world = region.getWorld();
        int blocks = 0;
        for (int y = min.getBlockY(); y <= max.getBlockY(); y++)
            for (int x = min.getBlockX(); x <= max.getBlockX(); x++)
                for (int z = min.getBlockZ(); z <= max.getBlockZ(); z++)
                    if (counted.test(world.getBlockAt(x, y, z).getType()))
                        blocks++;
        return blocks;
    }
}
