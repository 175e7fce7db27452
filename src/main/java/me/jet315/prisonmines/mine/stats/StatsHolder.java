/*
 * Contract for a mine's stat displays: where one sits, which kind it is, a one-time load and
 * repeated updates.
 */
package me.jet315.prisonmines.mine.stats;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public interface StatsHolder {

    Location getLocation();

    StatsType getType();

    public void load(JavaPlugin plugin);

    public void update();
}
