package me.jet315.prisonmines.mine.stats;

import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.properties.Messages;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class HologramTimer implements StatsHolder, Hologram {

    private me.jet315.prisonmines.hologram.Hologram hologram;

    private Mine mine;
    private Messages messages;
    private Location location;



    public HologramTimer(Location location, Mine mine, Messages messages){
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
        return StatsType.HOLOGRAM_TIMER;
    }

    @Override
    public void load(JavaPlugin plugin) {
        hologram = mine.getHologramManager().createHologram(location);
        int time = mine.getResetManager().getTimeTillReset();
        // Splits the seconds into minutes and a remainder; for example, 125 gives 2 minutes and 5
        // seconds.
        int seconds = time % 60;
        String secondsS;
        // Seconds from 1 to 9 get a leading zero, so 125 shows as 2:05.
        if(seconds < 10 && seconds > 0) secondsS = "0"+seconds;
        else {
            secondsS = String.valueOf(seconds);
        }

        // A remainder of 0 prints "0" and then gets one more "0" appended, so 120 shows as 2:00;
        // 75 shows as 1:15.
        hologram.update(0, messages.getTimerHolo().replace("%MINE%", mine.getCustomName()).replaceAll("%STATUNFORMATTED%", String.valueOf(time)).replaceAll("%STAT%", (time / 60) + ":" + secondsS + (seconds == 0 ? "0" :"")));
    }

    @Override
    public void update() {
        // Does nothing until load has created the hologram.
        if(hologram != null) {
            int time = mine.getResetManager().getTimeTillReset();
            int seconds = time % 60;
            String secondsS;
            if(seconds < 10 && seconds > 0) secondsS = "0"+seconds;
            else {
                secondsS = String.valueOf(seconds);
            }
            hologram.update(0, messages.getTimerHolo().replace("%MINE%", mine.getCustomName()).replaceAll("%STATUNFORMATTED%", String.valueOf(time)).replaceAll("%STAT%", (time / 60) + ":" + secondsS + (seconds == 0 ? "0" :"")));
        }
    }

    @Override
    public me.jet315.prisonmines.hologram.Hologram getHologram() {
        return hologram;
    }
}
