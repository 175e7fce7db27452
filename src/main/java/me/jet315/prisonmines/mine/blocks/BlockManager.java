/*
 * Holds a mine's block mix as a list of MineBlock entries with percentage chances and picks blocks
 * from it by weighted random choice. Changes to the list go through modifyBlock. When the chance
 * is zero it removes an entry; otherwise it updates a matching entry or appends a new one. It then
 * recomputes the running total that the random pick uses. Matching compares material and data,
 * plus custom model data depending on the ItemsAdder and Oraxen hooks. A separate flag and cached
 * reference track the block used for the top layer.
 */
package me.jet315.prisonmines.mine.blocks;

import dev.lone.itemsadder.api.CustomBlock;
import dev.lone.itemsadder.api.CustomStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.reflection.ReflectionUtils;
import me.jet315.prisonmines.utils.Utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BlockManager {

    private ArrayList<MineBlock> mineBlocks;
    /**
     * Sum of every entry's chance, recomputed after each list change; a non-zero change that would
     * push it over 100 is refused.
     */
    private float chanceInMine = 0.0f;
    private Random random;
    private boolean hasTopSpawningBlock = false;
    /**
     * First block flagged as top spawning, filled lazily by getTopSpawningBlock and cleared on
     * removal or by setTopSpawningBlock.
     */
    private MineBlock cache = null;

    public BlockManager(){
        random = new Random();
        this.mineBlocks = new ArrayList<MineBlock>();
    }
    public BlockManager(List<MineBlock> mineBlocks){
        random = new Random();
        chanceInMine = 0.0f;
        // The list is cast rather than copied, so it is shared with the caller and must be an
        // ArrayList; hasTopSpawningBlock stays false until set.
        this.mineBlocks = (ArrayList<MineBlock>) mineBlocks;
        calculateChanceInMine();
    }
    public MineBlock getRandomBlockFromMine(){
        if(chanceInMine > 0){
            // Chances are scaled by ten to work in tenths of a percent: with entries of 50 and 30,
            // the roll is 1 to 800 and the cumulative bounds are 500 and 800, so a roll of 623
            // picks the second entry.
            final double randomDouble = random.nextInt((int) (chanceInMine*10))+1;
            double chancePassed = 0;
            for(MineBlock block : mineBlocks){
                chancePassed += block.getChanceOfSpawning()*10;
                if(chancePassed >= randomDouble){
                    return block;
                }
            }
        }
        // Reached when the total is zero or no entry's cumulative bound reaches the roll, giving
        // an air block with no chance.
        return new MineBlock(new ItemStack(Material.AIR), 0.0f, false, false,null);
    }
    public float getChanceInMine(){
        return chanceInMine;
    }
    /**
     * Matches on material, then durability, then custom model data only when isItemsAdderEnabled is
     * on. The first match wins. Returns 0 for a null or absent item.
     */
    public float getChanceOfBlock(ItemStack item){
        if(item!=null){
            for(MineBlock b: mineBlocks){
                if(b.getItem().getType() == item.getType()){ //Check blocks first
                    if(b.getItem().getDurability() == item.getDurability()) { //Check item data next
                        if(!JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled() ||
                                Utils.getCustomModelData(item) == Utils.getCustomModelData(b.getItem())) { //Check for items hooks
                            return b.getChanceOfSpawning();
                        }
                    }
                }
            }
        }
        return 0.0f;
    }
    /**
     * Returns the same result as modifyBlockChanceInRegion; both just forward to modifyBlock.
     */
    public boolean addBlockToMineRegion(ItemStack item, float chance){
        if(modifyBlock(item, chance)){
            return true;
        }
        return false;
    }
    public boolean modifyBlockChanceInRegion(ItemStack item, float chance){
        return modifyBlock(item, chance);
    }
    private boolean modifyBlock(ItemStack item, float chance){
        if(chance == 0.0f){
            // Returning right after the list removal means the iterator is never advanced past a
            // structural change, which would throw ConcurrentModificationException.
            for(Iterator<MineBlock> iterator = mineBlocks.iterator(); iterator.hasNext();) {
                MineBlock mineBlock= iterator.next();
                if(mineBlock.getItem().getType() ==item.getType() && mineBlock.getItem().getDurability() == item.getDurability()) {
                    if((!JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled() ||
                            Utils.getCustomModelData(item) == Utils.getCustomModelData(mineBlock.getItem())) &&
                            !JetsPrisonMines.getInstance().getHooks().isOraxenEnabled() ||
                            Utils.getCustomModelData(item) == Utils.getCustomModelData(mineBlock.getItem())){

                        mineBlocks.remove(mineBlock);
                        // A removed top block no longer fills the top layer.
                        cache = null;
                        hasTopSpawningBlock = getTopSpawningBlock() != null;
                        calculateChanceInMine();
                        return true;
                    }
                }
            }
        }else{
            // The new total is the current total minus this item's current chance plus the new
            // one: a total of 90 with the item at 20 accepts 25 (95) but rejects 31 (101),
            // returning false.
            if(!(chanceInMine-getChanceOfBlock(item)+chance > 100)) {
                for(MineBlock mineBlock:mineBlocks) {
                    // On new versions only the material is compared here; on old ones the legacy
                    // data byte must also match.
                    if(mineBlock.getItem().getType() ==item.getType() && (ReflectionUtils.isNewVersion || mineBlock.getItem().getData().getData() == item.getData().getData())) { //Check for mine blocks and data
                        if((!JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled() ||
                                Utils.getCustomModelData(item) == Utils.getCustomModelData(mineBlock.getItem())) &&
                                !JetsPrisonMines.getInstance().getHooks().isOraxenEnabled() ||
                                Utils.getCustomModelData(item) == Utils.getCustomModelData(mineBlock.getItem())){ //Check for hooks
                            mineBlock.setChanceOfSpawning(chance);
                            calculateChanceInMine();
                            return true;
                        }
                    }
                }
                // With ItemsAdder on, an item that resolves to a custom block stores that block's
                // namespaced ID, otherwise null.
                String namespacedId = null;
                if(JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled()) {
                    CustomStack customStack = CustomStack.byItemStack(item);
                    if (customStack != null) {
                        CustomBlock customBlock = CustomBlock.getInstance(customStack.getNamespacedID());
                        if (customBlock != null) {
                            namespacedId = customBlock.getNamespacedID();
                        }
                    }
                }
                // New entries are never top-spawning or disabled.
                mineBlocks.add(new MineBlock(item, chance, false, false, namespacedId));
                calculateChanceInMine();
                return true;
            }
        }
        return false;

    }
    /**
     * The first top-spawning block found is cached and returned on later calls without rescanning,
     * until setTopSpawningBlock clears the cache. Null is returned uncached while none is flagged.
     */
    public MineBlock getTopSpawningBlock(){
        if(cache == null){
            for(MineBlock mineBlock : mineBlocks){
                if(mineBlock.isTopSpawningBlock()){
                    cache = mineBlock;
                    return mineBlock;
                }
            }
            return null;
        }
        return cache;
    }

    /**
     * Clears the cache either way. With null, the flag is only raised when some entry is flagged,
     * never lowered; otherwise the flag copies the given block's own setting, and the block list
     * is not changed.
     */
    public void setTopSpawningBlock(MineBlock block){
        cache = null;
        if(block == null){
            if(getTopSpawningBlock() != null){
                hasTopSpawningBlock = true;
            }
            return ;
        }
        if(block.isTopSpawningBlock()){
            hasTopSpawningBlock = true;
        }else{
            hasTopSpawningBlock = false;
        }
    }

    public void calculateChanceInMine(){
        float chance = 0.0f;
        for(MineBlock mineBlock : mineBlocks){
            chance +=mineBlock.getChanceOfSpawning();
        }
        chanceInMine = chance;

    }

    public ArrayList<MineBlock> getMineBlocks() {
        return mineBlocks;
    }

    public boolean isHasTopSpawningBlock() {
        return hasTopSpawningBlock;
    }

    public void setHasTopSpawningBlock(boolean hasTopSpawningBlock) {
        this.hasTopSpawningBlock = hasTopSpawningBlock;
    }

    /**
     * Uses the same matching as removal in modifyBlock and returns the first match, or null if
     * none.
     */
    public MineBlock getMineBlockFromItemstack(ItemStack item) {
        for(MineBlock mineBlock:mineBlocks){
            if(mineBlock.getItem().getType() ==item.getType() && mineBlock.getItem().getDurability() == item.getDurability()) { //Check for mine blocks and data
                if((!JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled() ||
                        Utils.getCustomModelData(item) == Utils.getCustomModelData(mineBlock.getItem())) &&
                        !JetsPrisonMines.getInstance().getHooks().isOraxenEnabled() ||
                        Utils.getCustomModelData(item) == Utils.getCustomModelData(mineBlock.getItem())){ //Check for hooks
                    return mineBlock;
                }
            }
        }
        return null;
    }
}
