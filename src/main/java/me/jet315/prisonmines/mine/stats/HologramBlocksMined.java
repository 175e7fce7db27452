package me.jet315.prisonmines.mine.stats;

import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.properties.Messages;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class HologramBlocksMined implements StatsHolder, Hologram {

    private me.jet315.prisonmines.hologram.Hologram hologram;

    private Mine mine;
    private Messages messages;
    private Location location;



    public HologramBlocksMined(Location location, Mine mine, Messages messages){
        this.location = location;
        this.mine = mine;
        this.messages = messages;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public StatsType getType() {
        return StatsType.HOLOGRAM_PERCENT_BLOCKS_MINED;
    }

    @Override
    public void load(JavaPlugin plugin) {
        hologram = mine.getHologramManager().createHologram(location);
        // Read from the region each time, so the text follows the current mined count.
        int blocksMined = mine.getMineRegion().getBlocksMinedInRegion();
        hologram.update(0, messages.getBlocksMinedHolo().replace("%MINE%", mine.getCustomName()).replaceAll("%STATUNFORMATTED%", String.valueOf(blocksMined)).replaceAll("%STAT%", String.valueOf(mine.getMineRegion().getBlocksMinedPercentage())));
    }

    @Override
    public void update() {
        // Skipped until load has created the hologram.
        if(hologram != null) {
            int blocksMined = mine.getMineRegion().getBlocksMinedInRegion();
            hologram.update(0, messages.getBlocksMinedHolo().replace("%MINE%", mine.getCustomName()).replaceAll("%STATUNFORMATTED%", String.valueOf(blocksMined)).replaceAll("%STAT%", String.valueOf(mine.getMineRegion().getBlocksMinedPercentage())));
        }
    }

    @Override
    public me.jet315.prisonmines.hologram.Hologram getHologram() {
        return hologram;
    }
}
