package me.jet315.prisonmines.mine.stats;

import java.text.DecimalFormat;

import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.properties.Messages;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class HologramBlocksLeft implements StatsHolder, Hologram {

    private me.jet315.prisonmines.hologram.Hologram hologram;

    private Mine mine;
    private Messages messages;
    private Location location;
    /**
     * Keeps at most two decimals in the percentage, so 37.456 shows as 37.46.
     */
    private DecimalFormat df = new DecimalFormat();


    public HologramBlocksLeft(Location location, Mine mine, Messages messages){
        this.location = location;
        this.mine = mine;
        this.messages = messages;
        df.setMaximumFractionDigits(2);
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public StatsType getType() {
        return StatsType.HOLOGRAM_PERCENT_BLOCKS_LEFT;
    }

    @Override
    public void load(JavaPlugin plugin) {
        hologram = mine.getHologramManager().createHologram(location);
        // Blocks left is the total minus the mined count; for example, 1000 - 350 = 650.
        int blocksLeft = mine.getMineRegion().getTotalBlocksInRegion() - mine.getMineRegion().getBlocksMinedInRegion();
        hologram.update(0, messages.getBlocksLeftHolo().replace("%MINE%", mine.getCustomName()).replaceAll("%STATUNFORMATTED%", String.valueOf(blocksLeft)).replaceAll("%STAT%", df.format(mine.getMineRegion().getBlocksLeftPercentage())));
    }

    @Override
    public void update() {
        // Does nothing until load has created the hologram.
        if(hologram != null) {
            int blocksLeft = mine.getMineRegion().getTotalBlocksInRegion() - mine.getMineRegion().getBlocksMinedInRegion();
            hologram.update(0, messages.getBlocksLeftHolo().replace("%MINE%", mine.getCustomName()).replaceAll("%STATUNFORMATTED%", String.valueOf(blocksLeft)).replaceAll("%STAT%", df.format(mine.getMineRegion().getBlocksLeftPercentage())));
        }
    }

    @Override
    public me.jet315.prisonmines.hologram.Hologram getHologram() {
        return hologram;
    }
}
