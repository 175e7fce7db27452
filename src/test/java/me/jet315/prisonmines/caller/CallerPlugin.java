package me.jet315.prisonmines.caller;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.events.MinePreResetEvent;
import me.jet315.prisonmines.mine.Mine;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Another plug-in, as an API user writes one: plugin.yml depends on JetsPrisonMines, and it names
 * the API and event classes directly. ApiTest packs it into plugins/Caller.jar.
 */
public class CallerPlugin extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getLogger().info("caller found " + JetsPrisonMines.getInstance().getAPI().getMines().size() + " mines");
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Mine mine = JetsPrisonMines.getInstance().getAPI().getMineByName(args[0]);
        sender.sendMessage("caller: " + (mine == null ? "no mine " + args[0] : "mine " + mine.getCustomName()));
        return true;
    }

    @EventHandler
    public void onPreReset(MinePreResetEvent event) {
        getLogger().info("caller saw the reset of " + event.getMine().getCustomName());
    }
}
