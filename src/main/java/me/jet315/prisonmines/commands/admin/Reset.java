/*
 * Resets one named mine or, with all, every active mine. The command is registered with
 * jetsprisonmines.reset. The all form also needs admin.reset.all, and a single mine needs
 * admin.reset or a permission for that mine. resetAll copies the active mines into a list, and a
 * repeating task resets one mine per run, stopping after the last.
 */
package me.jet315.prisonmines.commands.admin;

import java.util.ArrayList;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.manager.PlayerManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Properties;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class Reset extends CommandExecutor {
    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;
    public Reset(JetsPrisonMines instance,MineManager mineManager,Messages messages,Properties properties,PlayerManager playerManager){
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;

        setCommand("reset");
        setPermission("jetsprisonmines.reset");
        setLength(2);
        setBoth();
        setUsage("/prisonmines reset <name/all>");

    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        String mineName = args[1];

        // This check comes first, so a mine named all, in any case, cannot be reset on its own
        // here.
        if(mineName.equalsIgnoreCase("all")){
            if(!sender.hasPermission("jetsprisonmines.admin.reset.all")){
                sender.sendMessage(messages.getNoPermission().replaceAll("%PREFIX%", properties.getPluginPrefix()));
                return;
            }
            // The estimate in seconds equals the mine count, since resetAll handles one mine per
            // second.
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Resetting all mines! This will be delayed over ~" + mineManager.getActiveMines().size() + " seconds");
            resetAll();
            return;
        }
        Mine mine = mineManager.getMineByNameIgnoreCase(mineName);

        if(mine == null){
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The mine with the name " + ChatColor.AQUA + mineName + ChatColor.RED + " does not exists!");
            return;
        }
        // The per-mine permission uses the stored name, so mine Gold needs
        // jetsprisonmines.reset.Gold even when it was typed as gold.
        if(!sender.hasPermission("jetsprisonmines.admin.reset") && !sender.hasPermission("jetsprisonmines.reset." + mine.getCustomName())) {
            sender.sendMessage(messages.getNoPermission().replaceAll("%PREFIX%", properties.getPluginPrefix()));
            return;
        }

        mine.reset(true);
        sender.sendMessage(properties.getPluginPrefix() + ChatColor.GREEN + "Mine with the ID " + ChatColor.AQUA + mineName + ChatColor.GREEN + " has been reset!");
    }
    // Resets one mine per second until every mine has been reset
    private void resetAll(){
        // Copying the values gives a fixed index order and keeps later changes to the active mines
        // out of this run.
        final ArrayList<Mine> mines = new ArrayList<>(mineManager.getActiveMines().values());
        new BukkitRunnable(){
            int c = 0;
            public void run() {
                // With three mines, the runs at c = 0, 1 and 2 reset them and the run at c = 3
                // cancels the task.
                if(mines.size() > c){
                    Mine mine = mines.get(c);
                    // A null entry cancels the task, so mines after it are not reset.
                    if(mine != null){
                        mine.reset(true);
                    }else{
                        cancel();
                    }
                }else{
                    cancel();
                }
                c++;
            }
        }.runTaskTimer(instance,0L,20L);
    }
}
