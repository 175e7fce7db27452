/*
 * Keeps the list of stat displays for one mine. The first constructor loads every holder it is
 * given, and addHologram builds a holder by type, loads it and adds it. updateStats refreshes each
 * holder. removeHologram takes away the hologram nearest a given location, but only within 10
 * blocks.
 */
package me.jet315.prisonmines.mine.stats;

import java.util.ArrayList;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.properties.Messages;

import org.bukkit.Location;

public class StatsManager {

    private Mine mine;
    private JetsPrisonMines plugin;
    private Messages messages;

    private ArrayList<StatsHolder> statsHolders;

    public StatsManager(JetsPrisonMines plugin, Messages messages, Mine mine, ArrayList<StatsHolder> statsHolders){
        this.plugin = plugin;
        this.messages = messages;
        this.mine = mine;

        // The holders are loaded before the list is stored.
        for(StatsHolder holder : statsHolders){
            holder.load(plugin);
        }

        this.statsHolders = statsHolders;
    }

    public StatsManager(JetsPrisonMines plugin, Messages messages, Mine mine){
        this.plugin = plugin;
        this.messages = messages;
        this.mine = mine;
        statsHolders = new ArrayList<>();
    }

    public boolean addHologram(StatsType type, Location location){
        StatsHolder statsHolder;
        if(type == StatsType.HOLOGRAM_TIMER){
            statsHolder = new HologramTimer(location, mine, messages);
        }else if(type == StatsType.HOLOGRAM_PERCENT_BLOCKS_LEFT){
            statsHolder = new HologramBlocksLeft(location, mine, messages);
        }else if(type == StatsType.HOLOGRAM_PERCENT_BLOCKS_MINED){
            statsHolder = new HologramBlocksMined(location, mine, messages);
        }else {
            statsHolder = null;
        }

        if(statsHolder == null) return false;

        statsHolder.load(plugin);
        statsHolders.add(statsHolder);
        return true;
    }

    public boolean removeHologram(Location location){
        StatsHolder statsHolder = null;
        // Placeholder only; it is replaced by the first hologram found in the same world.
        double distance = 1000d;
        for(StatsHolder stat : statsHolders){
            if(stat instanceof Hologram){
                 // Only holograms in the same world are compared; the world objects are matched by
                 // reference.
                 if(stat.getLocation().getWorld() == location.getWorld()){
                     if(statsHolder == null){
                         statsHolder = stat;
                         distance = stat.getLocation().distanceSquared(location);
                     }else {
                         double currentDistance = stat.getLocation().distanceSquared(location);
                         if(currentDistance < distance){
                             statsHolder = stat;
                             distance = currentDistance;
                         }
                     }
                 }
            }
        }

        // distanceSquared is compared, so 100 means 10 blocks. For example, holograms 4 and 12
        // blocks away give 16 and 144; the one at 16 is picked and, being within 100, removed.
        if(statsHolder == null || distance > 100){
            return false;
        }

        Hologram hologram = (Hologram) statsHolder;
        // The hologram itself is removed before the holder is dropped from the list.
        hologram.getHologram().remove();
        statsHolders.remove(statsHolder);
        return true;
    }

    public void updateStats(){
        for(StatsHolder statsHolder : statsHolders){
            statsHolder.update();
        }
    }

    public ArrayList<StatsHolder> getStatsHolders() {
        return statsHolders;
    }
}
