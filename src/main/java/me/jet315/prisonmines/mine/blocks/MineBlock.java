/*
 * Holds one entry of a mine's block mix: the item to place, its spawn chance in percent as summed
 * and weighted by BlockManager, a top-spawning flag and a disabled flag. An optional ItemsAdder
 * namespaced ID is kept alongside the item.
 */
package me.jet315.prisonmines.mine.blocks;

import org.bukkit.inventory.ItemStack;

public class MineBlock {

    private ItemStack item;
    private float chanceOfSpawning;
    private boolean topSpawningBlock;
    private boolean blockDisabled;
    private String customItemsAdderData = null;

    public MineBlock(ItemStack item, float chanceOfSpawning, boolean topSpawningBlock, boolean blockDisabled, String customItemsAdderData){
        this.item = item;
        this.chanceOfSpawning = chanceOfSpawning;
        this.topSpawningBlock = topSpawningBlock;
        this.blockDisabled = blockDisabled;
        this.customItemsAdderData = customItemsAdderData;
    }

    public ItemStack getItem() {
        return item;
    }

    public float getChanceOfSpawning() {
        return chanceOfSpawning;
    }

    public void setChanceOfSpawning(float chanceOfSpawning) {
        this.chanceOfSpawning = chanceOfSpawning;
    }

    public boolean isTopSpawningBlock() {
        return topSpawningBlock;
    }

    public void setTopSpawningBlock(boolean topSpawningBlock) {
        this.topSpawningBlock = topSpawningBlock;
    }

    public boolean isBlockDisabled() {
        return blockDisabled;
    }

    public void setBlockDisabled(boolean blockDisabled) {
        this.blockDisabled = blockDisabled;
    }

    public String getCustomItemsAdderData() {
        return customItemsAdderData;
    }

    /**
     * True exactly when a namespaced ID was passed in; the item's own custom model data is not
     * consulted.
     */
    public boolean isCustomModelData(){
        return customItemsAdderData != null;
    }
}
