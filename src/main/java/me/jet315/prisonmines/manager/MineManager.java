/*
 * Keeps the loaded mines in a HashMap keyed by each mine's custom name and routes world events to
 * them. A broken or placed block is passed to every mine, and each mine decides whether it lies in
 * its region. Lookups go by exact name, case-insensitive name or location, and deletion calls the
 * mine's own delete before dropping it from the map.
 */
package me.jet315.prisonmines.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jet315.prisonmines.mine.Mine;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class MineManager {

    private HashMap<String, Mine> activeMines = new HashMap<>();

    public MineManager(){
    }

    public void addActiveMine(Mine mine){
        // A mine whose name is already present replaces the previous entry.
        activeMines.put(mine.getCustomName(), mine);
    }
    public void removeActiveMine(Mine mine){
        // The two-argument remove drops the entry only while the name still maps to this exact
        // instance.
        activeMines.remove(mine.getCustomName(), mine);
    }

    public boolean doesMineNameExist(String mineName){
        return activeMines.containsKey(mineName);
    }

    public void blockBreak(Block block){
        for(String mineName: this.getActiveMines().keySet()){
            Mine mine = this.getActiveMines().get(mineName);
            mine.removeBlockFromRegion(block);
        }
    }

    public void breakBlocks(List<Block> blocks){
        for(Block block: blocks){
            blockBreak(block);
        }
    }

    public void blockPlace(Block block){
        for(String mineName: this.getActiveMines().keySet()){
            Mine mine = this.getActiveMines().get(mineName);
            mine.addBlockToRegion(block);
        }
    }

    public ArrayList<Mine> getMinesByBlock(Block block){
        return this.getMinesByLocation(block.getLocation());
    }
    /**
     * Several mines can match when regions overlap; an empty list means no mine contains the
     * location.
     */
    public ArrayList<Mine> getMinesByLocation(Location loc){
        ArrayList<Mine>mines = new ArrayList<>();
        for(Mine mine:activeMines.values()){
            if(mine.isLocationInRegion(loc)){
                mines.add(mine);
            }
        }
        return mines;
    }

    public Mine getMineByName(String mineName){
        return activeMines.get(mineName);
    }

    public Mine getMineByNameIgnoreCase(String mineName){
        // The lower-case index is rebuilt on each call; if two names differ only in case,
        // whichever is iterated last wins, and an unknown name yields null.
        HashMap<String, String> namesByLowerCase = new HashMap<>();
        for(String name:activeMines.keySet()){
            namesByLowerCase.put(name.toLowerCase(),name);
        }
        return activeMines.get(namesByLowerCase.get(mineName.toLowerCase()));
    }

    public boolean deleteMine(String mineName) {
        if(activeMines.containsKey(mineName)){
            activeMines.get(mineName).delete();
            activeMines.remove(mineName);
            return true;
        }
        return false;

    }

    public boolean deleteMine(Mine mine){
        if(activeMines.containsKey(mine.getCustomName())){
            activeMines.get(mine.getCustomName()).delete();
            activeMines.remove(mine.getCustomName());
            return true;
        }
        return false;
    }

    public HashMap<String, Mine> getActiveMines() {
        return activeMines;
    }
}
