package me.jet315.prisonmines;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.location.MineRegion;
import me.jet315.prisonmines.properties.Properties;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Facade over the plugin's managers. Every call goes through JetsPrisonMines.getInstance(), so it
 * only works once onEnable has assigned the instance.
 */
public class JetsPrisonMinesAPI {


    /**
     * Gets properties of jets prison mines
     * @return the properties of JetsPrisonMines
     */
    public Properties getProperties(){
        return JetsPrisonMines.getInstance().getProperties();
    }

    /**
     * Gets the Mine manager
     * @return Mine Manager
     */
    public MineManager getMineManager(){
        return JetsPrisonMines.getInstance().getMineManager();
    }

    /**
     * Gets all the active mines
     * @return A collection of active mines
     */
    public Collection<Mine> getMines(){
        return JetsPrisonMines.getInstance().getMineManager().getActiveMines().values();
    }

    /**
     * Gets mines from a set block
     * @param block Block from an event
     * @return A List of mines in this location
     */
    public ArrayList<Mine> getMinesByBlock(Block block){
        return JetsPrisonMines.getInstance().getMineManager().getMinesByBlock(block);
    }

    /**
     * Gets mines from a set location
     * @param loc Location
     * @return A List of mines in this location
     */
    public ArrayList<Mine> getMinesByLocation(Location loc){
        return JetsPrisonMines.getInstance().getMineManager().getMinesByLocation(loc);
    }

    /**
     * Gets a mine object from a name
     * @param mineName Mines Name
     * @return the mine object
     */
    public Mine getMineByName(String mineName){
        return JetsPrisonMines.getInstance().getMineManager().getMineByName(mineName);
    }

    /**
     * Called when any block is broken
     * @param block Block that has been broken
     */
    public void blockBreak(Block block){
        JetsPrisonMines.getInstance().getMineManager().blockBreak(block);
    }

    /**
     * Called when any set of blocks are broken
     * @param blocks List of blocks that has been broken
     */
    public void blockBreak(List<Block> blocks){
        JetsPrisonMines.getInstance().getMineManager().breakBlocks(blocks);
    }

    /**
     * Called when a block has been placed
     * @param block Block that has just been placed
     */
    public void blockPlace(Block block){
        JetsPrisonMines.getInstance().getMineManager().blockPlace(block);
    }

    /**
     * Creates a mine
     * @param mineName Mine name
     * @param min Min mine location
     * @param max Max mine location
     * @return true if the mine has created successfully
     * @return false if the mine name already exists
     */
    public boolean createMine(String mineName, Location min, Location max){
        // Duplicate names are rejected before any region or mine object is built or saved.
        if(JetsPrisonMines.getInstance().getMineManager().doesMineNameExist(mineName))return false;
        // The plugin is looked up by its registered name, and the cast assumes that name resolves
        // to this class.
        Mine mine = new Mine(mineName, (JetsPrisonMines) Bukkit.getPluginManager().getPlugin("JetsPrisonMines"),
                JetsPrisonMines.getInstance().getMessages(), null, false, JetsPrisonMines.getInstance().getProperties(), JetsPrisonMines.getInstance().getHologramManager());
        mine.setMineRegion(new MineRegion(min, max, mine));
        // The mine is saved first and only then registered as active.
        mine.save();

        JetsPrisonMines.getInstance().getMineManager().addActiveMine(mine);
        return true;
    }

    /**
     * Checks if the mine is currently resetting or not
     * @param mineName MineName
     * @return True if mine is currently resetting
     * @return False if mine is not resetting
     */
    public boolean isMineResetting(String mineName) {
        // A name that resolves to null reports false through the null check below.
        return isMineResetting(getMineByName(mineName));
    }

    /**
     * Checks if the mine is currently resetting or not
     * @param mine Mine object
     * @return True if mine is currently resetting
     * @return False if mine is not resetting
     */
    public boolean isMineResetting(Mine mine){
        // A null mine is treated as not resetting rather than throwing.
        if(mine == null)return false;

        return mine.getResetManager().isResetting();
    }

    /**
     * Adds a block to the mine with a chance
     * @param mine Mine object, the mine that you want to add to.
     * @param item Item to add
     * @param chance how often you want the mine to generate it
     */
    public void addBlockToMine(Mine mine, ItemStack item, float chance){
        // Unlike isMineResetting and deleteMine, there is no null check here, so mine must be
        // non-null.
        mine.getBlockManager().modifyBlockChanceInRegion(item, chance);
    }
    /**
     * Deletes a mine
     * @param mineName Mines Name
     */
    public boolean deleteMine(String mineName){
        // A name that resolves to null returns false.
        return (deleteMine(getMineByName(mineName)));
    }

    /**
     * Deletes a mine
     * @param mine Mine object
     * @return true if the mine has been deleted
     * @return False if the mine is null or could not be deleted
     */

    public boolean deleteMine(Mine mine){
        if(mine == null)return false;
        // The result comes from MineManager.deleteMine, which decides whether deletion succeeded.
        return JetsPrisonMines.getInstance().getMineManager().deleteMine(mine);
    }

}
