/*
 * Main class of a Bukkit plugin that manages prison mines. onEnable first builds every manager and
 * config holder, then registers the command and listeners, then enables them in dependency order:
 * config and messages, schematics, mines, hooks, commands and finally the repeating tasks. Other
 * classes reach these objects through the static getInstance accessor and the getters, so they
 * only work after onEnable has set the instance. onDisable closes open GUI pages, removes
 * holograms and saves each active mine, and reloadPlugin re-reads the config files and restarts
 * the interval block check.
 */
package me.jet315.prisonmines;

import java.util.logging.Level;

import me.jet315.prisonmines.commands.CommandHandler;
import me.jet315.prisonmines.hologram.HologramManager;
import me.jet315.prisonmines.listeners.BlockListener;
import me.jet315.prisonmines.listeners.ChatListener;
import me.jet315.prisonmines.listeners.InventoryListeners;
import me.jet315.prisonmines.listeners.ItemsAdderBlockListener;
import me.jet315.prisonmines.listeners.PlayerJoinListener;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.manager.PlayerManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.objects.WorkloadRunnable;
import me.jet315.prisonmines.properties.Hooks;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Mines;
import me.jet315.prisonmines.properties.Properties;
import me.jet315.prisonmines.schematic.SchematicManager;
import me.jet315.prisonmines.schematic.SchematicManagerOLD;
import me.jet315.prisonmines.tasks.MineTask;
import me.jet315.prisonmines.web.Metrics;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class JetsPrisonMines extends JavaPlugin {

    /**
     * Set at the start of onEnable and null before then, so JetsPrisonMinesAPI and any getInstance
     * caller must not run earlier.
     */
    private static JetsPrisonMines instance;

    private Hooks hooks;
    private JetsPrisonMinesAPI api;
    private PlayerManager playerManager;

    private CommandHandler commandHandler;
    private MineTask mineTask;
    private Properties properties;
    private Messages messages;

    private Mines mines;

    private GUIManager guiManager;
    private MineManager mineManager;
    private HologramManager hologramManager;

    private SchematicManagerOLD schematicManager;

    private WorkloadRunnable workloadRunnable;

    private BukkitTask blockCheckingTask;

    /**
     * Only the setter changes this flag; the plugin itself never reads it.
     */
    private boolean isConversionActive = false;

    public static JetsPrisonMines getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        long startTime = System.currentTimeMillis();

        //Plugin instance
        instance = this;

        //API init
        this.api = new JetsPrisonMinesAPI();

        Bukkit.getLogger().log(Level.INFO, "\n[JetsPrisonMines] Initializing Plugin");

        // enable metrics
        new Metrics(this);

        // Initialise class instances
        hooks = new Hooks("hooks.yml", this);
        // Everything is constructed before any enable call, so getters already return non-null
        // objects when CommandHandler.enable later pulls managers through getInstance.
        mineTask = new MineTask();
        properties = new Properties(this, "config.yml");
        messages = new Messages(this, "messages.yml");
        mines = new Mines();
        guiManager = new GUIManager();
        mineManager = new MineManager();
        hologramManager = new HologramManager();
        schematicManager = new SchematicManagerOLD();
        playerManager = new PlayerManager();


        commandHandler = new CommandHandler();

        // Set command executor for this plugin
        getCommand("prisonmines").setExecutor(commandHandler);

        // Init events
        getServer().getPluginManager().registerEvents(new BlockListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryListeners(), this);
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);
        getServer().getPluginManager().registerEvents(new ChatListener(), this);

        // Init properties
        properties.enable();
        // Properties and messages are enabled before mines, hooks and commands, which read
        // prefixes, messages and settings from them.
        messages.enable();

        //Init schematic
        SchematicManager.getInstance(this);

        //Init mines
        mines.enable();

        //Init hooks
        hooks.enable();

        //ItemsAdder hook
        if(hooks.isItemsAdderEnabled()){
            // Hooks are enabled just above, so this check sees the loaded hook state; reloadPlugin
            // does not repeat this registration.
            getServer().getPluginManager().registerEvents(new ItemsAdderBlockListener(), this);
        }

        //Init Commands
        commandHandler.enable();

        //Init tasks
        mineTask.enable();


        // Must come after properties.enable, because it reads the interval setting from the loaded
        // config.
        this.runBlockCheckingOnMines();

        this.workloadRunnable = new WorkloadRunnable();
        // Runs the workload runnable on the main thread every tick, starting with no delay.
        Bukkit.getScheduler().runTaskTimer(this, workloadRunnable,0L,1L);

        Bukkit.getLogger().log(Level.INFO, "[JetsPrisonMines] Initializing Complete in "+(System.currentTimeMillis()-startTime)+" Ms\n");
    }

    public WorkloadRunnable getWorkloadRunnable() {
        return workloadRunnable;
    }

    @Override
    public void onDisable() {
        // Each player with an active GUI page gets the inventory closed and a notice, so no plugin
        // menu stays open once the plugin is disabled.
        for (Player p : guiManager.getActivePages().keySet()) {
            p.closeInventory();
            p.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "The plugin has been disabled.");
        }
        hologramManager.purgeAllHolograms();

        //Save all the mines persistent data
        for(Mine mine : mineManager.getActiveMines().values()){
            // Persists each active mine's data on shutdown.
            mine.save();
        }
    }



    /**
     * Each config holder is disabled, then re-enabled, keeping the same objects, so references
     * held elsewhere stay valid; mines are not reloaded here.
     */
    public void reloadPlugin(){
        properties.disable();
        messages.disable();
        hooks.disable();

        properties.enable();
        messages.enable();
        hooks.enable();

        // Restarted so a changed interval setting takes effect at once.
        runBlockCheckingOnMines();
    }


    public JetsPrisonMinesAPI getAPI() {
        return api;
    }

    public boolean isConversionActive() {
        return isConversionActive;
    }

    public void setConversionActive(boolean conversionActive) {
        isConversionActive = conversionActive;
    }

    /**
     * Cancels any earlier timer first so repeated reloads never stack tasks; if the setting is
     * off, that cancelled task is not replaced. Otherwise every active mine's region recounts its
     * blocks every 1200 ticks, about one minute at 20 ticks per second, with the first run one
     * interval after scheduling.
     */
    private void runBlockCheckingOnMines(){
        if(blockCheckingTask != null){
            blockCheckingTask.cancel();
        }
        if(!properties.isUpdateMinesUsingInterval()){
            return;
        }
        blockCheckingTask = Bukkit.getScheduler().runTaskTimer(this, () -> {
            for(Mine mine : mineManager.getActiveMines().values()){
                mine.getMineRegion().updateBlocksInMine();
            }
        }, 1200L, 1200L);
    }

    public CommandHandler getCommandHandler() {
        return commandHandler;
    }

    public Properties getProperties() {
        return properties;
    }

    public MineManager getMineManager() {
        return mineManager;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }

    public Messages getMessages() {
        return messages;
    }

    public GUIManager getGuiManager() {
        return guiManager;
    }

    public Mines getMines() {
        return mines;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public Hooks getHooks() {
        return hooks;
    }
}
