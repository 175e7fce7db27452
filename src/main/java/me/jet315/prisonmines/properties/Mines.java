/*
 * Builds a Mine for each file in the plugin's mines folder and registers it with the mine manager,
 * either at once or from a scheduled Bukkit task. enable clears the loaded flag, picks the delay,
 * and then runs createFolder before loadMines so the folder exists when it is listed.
 * isMinesLoaded turns true only after the loop over the files has finished.
 */
package me.jet315.prisonmines.properties;

import java.io.File;
import java.util.logging.Level;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.reflection.ReflectionUtils;
import me.jet315.prisonmines.utils.MineFilePath;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class Mines {

    private boolean areMinesLoaded = false;
    /**
     * Delay in server ticks before a deferred load. 100 ticks is about 5 seconds at 20 ticks per
     * second.
     */
    private int timeToEnableMines = 100;

    //Enable/Disable methods
    public void enable() {
        areMinesLoaded = false;
        int players = Bukkit.getOnlinePlayers().toArray().length;
        // The delay drops to 10 ticks when anyone is online. The field is never set back to 100,
        // so once an enable has seen players online, later deferred loads also wait 10 ticks.
        if(players > 0) timeToEnableMines = 10;

        // Loads at once only when ReflectionUtils.isNewVersion is false and the mine_load_delay
        // property is off. Otherwise the same steps run later on the server's main thread.
        if(!ReflectionUtils.isNewVersion && !JetsPrisonMines.getInstance().getProperties().isMineLoadDelay() ){
            createFolder();
            loadMines();
        } else {
            Bukkit.getLogger().log(Level.INFO, "\n[JetsPrisonMines] Mines will load over 5 seconds");
            Bukkit.getScheduler().runTaskLater(JetsPrisonMines.getInstance(), new Runnable() {
                @Override
                public void run() {

                    createFolder();
                    loadMines();

                    Bukkit.getLogger().log(Level.INFO, "\n[JetsPrisonMines] Mines have been loaded");
                }
            }, timeToEnableMines);
        }
    }
    public void disable() {


    }
    //Private methods
    private void createFolder() {
        File file = new File(JetsPrisonMines.getInstance().getDataFolder()+File.separator+"mines");
        if(!file.exists()) {
            file.mkdir();
        }
    }

    private void loadMines() {
        // createFolder has already run, so the path should be a directory and listFiles returns
        // its entries, including an empty array for an empty folder.
        File[] files = new File(JetsPrisonMines.getInstance().getDataFolder()+File.separator+"mines").listFiles();

        YamlConfiguration config = new YamlConfiguration();
        // A file that fails to load or to build a Mine is logged with its name, absolute path and
        // exception message, and then skipped. The loop goes on to the other files.
        for(File file : files) {

            try {
                config.load(file);
                String mineName = config.getString(MineFilePath.NAME.getFilePath());
                Mine mine = new Mine(mineName,JetsPrisonMines.getInstance(), JetsPrisonMines.getInstance().getMessages(), null,true,JetsPrisonMines.getInstance().getProperties(),JetsPrisonMines.getInstance().getHologramManager());
                JetsPrisonMines.getInstance().getMineManager().addActiveMine(mine);
            } catch (Exception exception) {
                Bukkit.getLogger().log(Level.INFO, " ");
                Bukkit.getLogger().log(Level.INFO,"unable to load the mine file " + file.getName() + ", Please delete this file at location: " + file.getAbsolutePath());
                Bukkit.getLogger().log(Level.INFO,"Stack trace:");
                Bukkit.getLogger().log(Level.INFO,exception.getMessage());
                Bukkit.getLogger().log(Level.INFO, " ");
            }


        }

        // This is set even when some files failed, so the flag means the load attempt has
        // finished, not that every mine loaded.
        areMinesLoaded = true;
    }


    public boolean isMinesLoaded() {
        return areMinesLoaded;
    }
}
