/*
 * Base for mines, holding the name, region, plugin instance, messages and hologram manager passed
 * in by subclasses. Region membership checks delegate to MineRegion.isLocationInMine. Block breaks
 * and placements inside the region adjust the region's mined-block counter, so the count stays
 * tied to whichever region object is currently set.
 */
package me.jet315.prisonmines.mine;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.hologram.HologramManager;
import me.jet315.prisonmines.mine.location.MineRegion;
import me.jet315.prisonmines.properties.Messages;

import org.bukkit.Location;
import org.bukkit.block.Block;

public abstract class AbstractMine implements Resettable, Nameable, Sizable{

    protected JetsPrisonMines instance;
    protected Messages messages;
    protected HologramManager hologramManager;
    private String mineName;
    private MineRegion mineRegion;

    public AbstractMine(String name, JetsPrisonMines instance, Messages messages, MineRegion mineRegion, HologramManager hologramManager){
        this.mineName =name;
        this.instance = instance;
        this.messages = messages;
        this.mineRegion = mineRegion;
        this.hologramManager = hologramManager;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }

    @Override
    public MineRegion getMineRegion(){
        return this.mineRegion;
    }

    @Override
    public void setMineRegion(MineRegion mineRegion) {
        this.mineRegion = mineRegion;
    }

    @Override
    public String getCustomName() {
        return mineName;
    }

    @Override
    public void setCustomName(String mineName) {
        this.mineName = mineName;
    }

    @Override
    public boolean isLocationInRegion(Location loc){
        return mineRegion.isLocationInMine(loc);
    }
    @Override
    public boolean isBlockInRegion(Block block){
        return isLocationInRegion(block.getLocation());
    }

    /**
     * A break inside the region adds one to the mined count; outside it nothing changes, which
     * matters because every loaded mine receives each break.
     */
    @Override
    public void removeBlockFromRegion(Block block){
        if(isLocationInRegion(block.getLocation()))
            mineRegion.setBlocksMinedInRegion(mineRegion.getBlocksMinedInRegion()+1);
    }
    /**
     * A placement inside the region takes one back, so breaking and re-placing the same block
     * leaves the count unchanged.
     */
    @Override
    public void addBlockToRegion(Block block){
        if(isLocationInRegion(block.getLocation()))
            mineRegion.setBlocksMinedInRegion(mineRegion.getBlocksMinedInRegion()-1);
    }
}
