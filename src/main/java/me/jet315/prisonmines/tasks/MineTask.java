/*
 * A repeating Bukkit task that calls tick on every active mine held by the mine manager.
 */
package me.jet315.prisonmines.tasks;

import java.util.Iterator;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.Mine;

import org.bukkit.scheduler.BukkitRunnable;

public class MineTask extends BukkitRunnable {

    public void enable(){
        // Times are in ticks, 20 per second: the first run comes after 20 ticks, and a check delay
        // of 5 gives a 100-tick period.
        this.runTaskTimer(JetsPrisonMines.getInstance(),20,JetsPrisonMines.getInstance().getProperties().getCheckDelay() * 20);
    }

    @Override
    public void run() {
        Iterator<Mine> iter = JetsPrisonMines.getInstance().getMineManager().getActiveMines().values().iterator();
        while(iter.hasNext()){
            iter.next().tick();
        }
    }
}
