/*
 * Base for the reset strategies. Each strategy gets the map of locations to blocks plus a
 * callback, fills the mine its own way, and uses the plugin instance for properties and the
 * workload runnable.
 */
package me.jet315.prisonmines.mine.reset;

import java.util.LinkedHashMap;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.blocks.MineBlock;
import me.jet315.prisonmines.tasks.Callback;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public abstract class ResetExecutor {

    private JetsPrisonMines instance;

    public ResetExecutor(JetsPrisonMines instance) {
        this.instance = instance;
    }

    public abstract void reset(LinkedHashMap<Location, MineBlock> blocklist, boolean optimiseBlockPlacing, Callback callback);

    protected JetsPrisonMines getInstance() {
        // A null instance is looked up by name from the plugin manager on first use and then kept.
        if (instance == null)
            instance = (JetsPrisonMines) Bukkit.getPluginManager().getPlugin("JetsPrisonMines");
        return instance;
    }
}
