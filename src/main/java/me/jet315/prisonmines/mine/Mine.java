/*
 * Runs one prison mine's reset cycle and stores its setup in a YAML file. Each call to tick
 * subtracts the configured check delay from the reset timer, warns players, and asks for a reset
 * when the reset manager says one is due. reset fires a cancellable pre-reset event, then a
 * single-thread executor waits out the countdown and builds an ordered map of locations to blocks,
 * while an asynchronous poller hands that map to the server thread once the timer reaches zero.
 * resetMine then pastes a schematic or passes the map to the reset executor, and
 * performEndResetTasks restores the timer, clears the resetting flag, messages players and fires
 * the post-reset event. The resetting flag and the playersInMine list are shared by these threads
 * and scheduled tasks, and load and save map the managers to and from mines/<custom name>.yml.
 */
package me.jet315.prisonmines.mine;

import dev.lone.itemsadder.api.CustomBlock;
import dev.lone.itemsadder.api.CustomStack;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.events.MinePostResetEvent;
import me.jet315.prisonmines.events.MinePreResetEvent;
import me.jet315.prisonmines.hologram.HologramManager;
import me.jet315.prisonmines.mine.blocks.BlockManager;
import me.jet315.prisonmines.mine.blocks.MineBlock;
import me.jet315.prisonmines.mine.effects.EffectsManager;
import me.jet315.prisonmines.mine.effects.MineEffect;
import me.jet315.prisonmines.mine.effects.mineeffects.MineEffectType;
import me.jet315.prisonmines.mine.location.MineRegion;
import me.jet315.prisonmines.mine.reset.ResetDirection;
import me.jet315.prisonmines.mine.reset.ResetManager;
import me.jet315.prisonmines.mine.reset.ResetType;
import me.jet315.prisonmines.mine.stats.StatsHolder;
import me.jet315.prisonmines.mine.stats.StatsManager;
import me.jet315.prisonmines.mine.stats.StatsType;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Properties;
import me.jet315.prisonmines.schematic.SchematicManager;
import me.jet315.prisonmines.utils.MineFilePath;
import me.jet315.prisonmines.utils.MineUtils;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Mine extends AbstractMine implements Saveable {

    /**
     * The four managers are built by load() from the saved file, or created with defaults by the
     * first constructor when there is no file or loading fails.
     */
    private BlockManager blockManager;
    private ResetManager resetManager;
    private StatsManager statsManager;
    private EffectsManager effectsManager;
    //The spawn location for players to be teleported to (optional)
    private Location spawnLocation;

    private Properties properties;

    /**
     * Filled when the final warning is sent or a forced reset starts. The delayed teleport task
     * and performEndResetTasks both use this same list, so a later capture replaces the players
     * they message.
     */
    private ArrayList<Player> playersInMine;

    /**
     * Throttles the "unable to reset" log. A log sets the counter to 5 and every call counts it
     * down by one, so a mine with no blocks and no schematic logs on calls 1, 6, 11 and so on.
     */
    int unableToResetCounter = 0;

    /**
     * When loadFromFile is false, or load() finds no file or throws, all four managers are created
     * with defaults. A successful load keeps the managers it built.
     */
    public Mine(String name, JetsPrisonMines instance, Messages messages, MineRegion mineRegion, boolean loadFromFile, Properties properties, HologramManager hologramManager) {
        super(name, instance, messages, mineRegion, hologramManager);
        this.properties = properties;
        if (!loadFromFile || !load()){
            this.blockManager = new BlockManager();
            this.resetManager = new ResetManager(instance, this);
            this.statsManager = new StatsManager(instance, messages, this);
            this.effectsManager = new EffectsManager(this, instance);
        }
    }

    /**
     * Uses the given managers as they are. loadFromFile is not read and load() is not called.
     */
    public Mine(String name, JetsPrisonMines instance, Messages messages, MineRegion mineRegion, boolean loadFromFile, Properties properties, HologramManager hologramManager, BlockManager blockManager, ResetManager resetManager, StatsManager statsManager, EffectsManager effectsManager) {
        super(name, instance, messages, mineRegion, hologramManager);
        this.properties = properties;
        this.blockManager = blockManager;
        this.resetManager = resetManager;
        this.statsManager = statsManager;
        this.effectsManager = effectsManager;
    }

    @Override
    public void tick() {

        // A mine with neither blocks nor a schematic location has nothing to fill itself with, so
        // the tick ends here and stats and effects are not updated either.
        if (blockManager.getMineBlocks().size() == 0 && resetManager.getSchematicLocation() == null) {
            //Prevents the message from spamming the console
            if (unableToResetCounter == 0) {
                Bukkit.getLogger().log(Level.INFO, "JetsPrisonMines >> Unable to reset mine " + super.getCustomName() + " as there is no valid schematic setup / no blocks to reset the mine with");
                unableToResetCounter = 5;
            }
            unableToResetCounter--;
            return;
        }

        // reset(false) returns at once while a reset is already running, so qualifying on several
        // ticks in a row does not start overlapping resets.
        if (resetManager.shouldReset()) {
            reset(false);
        }

        // When too few players are online, a countdown sitting at 10 is held there: the decrement
        // below is skipped, but stats and potion effects still update. Non-timer resets set the
        // time to 10, so they wait here until enough players join.
        if (resetManager.getMinPlayersToReset() > 0 && Bukkit.getOnlinePlayers().size() < resetManager.getMinPlayersToReset() && resetManager.getTimeTillReset() == 10) {
            statsManager.updateStats();
            effectsManager.applyPotionEffectsToUsersInMine();
            return;
        }

        // The timer moves when the mine runs on a timer, when a reset has started and its
        // countdown is at 10 or less, or when every block has been mined and mines are set to
        // reset once empty.
        if (resetManager.isUseTimer() || (resetManager.isResetting() && resetManager.getTimeTillReset() <= 10) ||
                (super.getMineRegion().getTotalBlocksInRegion() == super.getMineRegion().getBlocksMinedInRegion() && properties.isResetMineIfNoBlocks())) {
            // Each call subtracts the check delay. With a delay of 2, a countdown starting at 10
            // reads 8, 6, 4 and so on.
            resetManager.setTimeTillReset(resetManager.getTimeTillReset() - properties.getCheckDelay());

            //Handle negative numbers
            if (properties.getCheckDelay() > 1 && resetManager.getTimeTillReset() > (1 - properties.getCheckDelay()) && resetManager.getTimeTillReset() <= 0) {
                resetManager.setTimeTillReset(0);
            }

            // Acts when the time is one of the broadcast numbers, when it is 1, or when the mine
            // is empty in reset-if-empty mode.
            if (super.messages.getNumbersToBroadcastTime().contains(resetManager.getTimeTillReset()) || resetManager.getTimeTillReset() == 1 ||
                    (super.getMineRegion().getTotalBlocksInRegion() == super.getMineRegion().getBlocksMinedInRegion() && properties.isResetMineIfNoBlocks())) {

                // Ordinary broadcast times only send the plural countdown message. Time 1 or an
                // emptied mine goes to the final branch, which captures the players and schedules
                // their move.
                if (resetManager.getTimeTillReset() != 1 && !(super.getMineRegion().getTotalBlocksInRegion() == super.getMineRegion().getBlocksMinedInRegion() && properties.isResetMineIfNoBlocks())) {
                    if (resetManager.isUseMessages() && super.messages.getNumbersToBroadcastTime().contains(resetManager.getTimeTillReset())) {
                        for (Player p : MineUtils.getPlayersInMine(this)) {
                            p.sendMessage(super.messages.getPluralResetTimedMessage().replace("%MINE%", super.getCustomName()).replaceAll("%TIME%", String.valueOf(resetManager.getTimeTillReset())));
                        }
                    }
                } else {
                    // Stored in the field so that performEndResetTasks later sends its on-reset
                    // message to these same players.
                    playersInMine = MineUtils.getPlayersInMine(this);
                    if (resetManager.isUseMessages() && super.messages.getNumbersToBroadcastTime().contains(1)) {
                        for (Player p : playersInMine) {
                            p.sendMessage(messages.getSingularResetTimedMessage().replace("%MINE%", super.getCustomName()).replaceAll("%TIME%", "1"));
                        }
                    }
                    // Runs 15 ticks later on the server thread. Players who went offline in the
                    // meantime are skipped.
                    Bukkit.getScheduler().runTaskLater(instance, new Runnable() {
                        @Override
                        public void run() {
                            for (Player p : playersInMine) {
                                if (p.isOnline()) {
                                    if (resetManager.isUseMessages() && !messages.getResetMessage().equalsIgnoreCase("none")) {
                                        p.sendMessage(messages.getResetMessage().replace("%MINE%", getCustomName()));
                                    }
                                    // Without a spawn location, players are lifted to 4 blocks
                                    // above the region's top only when the surface property is on.
                                    // With a spawn location, they are always sent there.
                                    if (spawnLocation == null){
                                        if (properties.isTeleportPlayersToMineSurfaceOnReset())
                                            p.teleport(new Location(p.getLocation().getWorld(), p.getLocation().getX(), getMineRegion().getMaxPoint().getY() + 4, p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch()));
                                    }else {
                                        p.teleport(spawnLocation);
                                    }
                                }

                            }
                        }
                    }, 15L);
                }
            }
        }

        // Reached on every tick that passes the checks above, whether or not the countdown moved.
        statsManager.updateStats();
        effectsManager.applyPotionEffectsToUsersInMine();
    }


    @Override
    public void reset(boolean force) {
        // A second reset while one is running is dropped. performEndResetTasks clears this flag,
        // as does a reset that stops early below.
        if (resetManager.isResetting()) {
            //Do not reset - Mine is already resetting
            return;
        }

        // A listener can cancel the event. The timer and the resetting flag are then left
        // untouched.
        final MinePreResetEvent preResetEvent = new MinePreResetEvent(this);
        Bukkit.getPluginManager().callEvent(preResetEvent);
        if (preResetEvent.isCancelled())
            return;

        // Sets the countdown to 10 for non-timer mines, and also for timer mines that use a
        // percentage and have more than 10 left. For example, a timer at 250 with percentage on
        // drops to 10, so a percentage trigger does not wait out the full timer.
        if (!resetManager.isUseTimer() || (resetManager.isUseTimer() && resetManager.isUsePercentage() && resetManager.getTimeTillReset() > 10)) {
            resetManager.setTimeTillReset(10);
        }

        // A timer mine with nothing mined skips the reset unless resetMineIfFull is set. The timer
        // restarts at the full reset time, and the resetting flag is never raised.
        if (resetManager.isUseTimer() && !properties.isResetMineIfFull() && super.getMineRegion().getBlocksMinedInRegion() == 0) {
            resetManager.setTimeTillReset(resetManager.getMineResetTime());
            //Prevent resets if no blocks has been mined in the mine...
            return;
        }

        // Raised before the checks below so that tick's countdown branch (resetting with time at
        // most 10) starts counting. Every early return after this point clears the flag again.
        resetManager.setResetting(true);

        if (!force) {
            //Do not continue while a conversion is active
            if (instance.isConversionActive()) {
                // Clearing the flag lets a later tick try the reset again once the conversion
                // ends.
                resetManager.setResetting(false);
                return;
            }
        } else {
            // A forced reset does not wait for the countdown, so players are messaged and moved
            // now rather than 15 ticks after time 1.
            playersInMine = MineUtils.getPlayersInMine(this);
            for (Player p : playersInMine) {
                if (p.isOnline()) {
                    if (!messages.getResetMessage().equalsIgnoreCase("none")) {
                        p.sendMessage(messages.getResetMessage().replace("%MINE%", getCustomName()));
                    }

                    // Unlike the tick path, here a null spawn location always sends players to the
                    // surface, and the surface property takes priority over a set spawn location.
                    if (spawnLocation == null || properties.isTeleportPlayersToMineSurfaceOnReset()){
                        p.teleport(new Location(p.getLocation().getWorld(), p.getLocation().getX(), getMineRegion().getMaxPoint().getY() + 4, p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch()));
                    }else {
                        p.teleport(spawnLocation);
                    }
                }
            }
        }

        MineRegion mineRegion = getMineRegion();
        // Without both corners the loops that build and clear blocks have no bounds, so the reset
        // is dropped and the flag cleared.
        if (!mineRegion.isMineRegionComplete()) {
            Bukkit.getLogger().log(Level.INFO, "An issue with mine " + this.getCustomName() + " when resetting has occurred.");
            resetManager.setResetting(false);
            return;
        }
        // loc1 is the region's lower corner and loc2 its upper corner. getBlockList and
        // preMineResetTasks take them in the order (world, loc2, loc1).
        Location loc1 = mineRegion.getMinPoint();
        Location loc2 = mineRegion.getMaxPoint();
        World world = mineRegion.getWorld();

        // Create an executor to run the asynchronous task
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        // Submit the task to the executor
        Callable<LinkedHashMap<Location, MineBlock>> task = new Callable<LinkedHashMap<Location, MineBlock>>() {
            @Override
            public LinkedHashMap<Location, MineBlock> call() throws Exception{
                // Polls every 500 ms until the countdown is 1 or below. A forced reset, or an
                // emptied mine in reset-if-empty mode, skips the wait. This runs on the executor's
                // own thread, so neither the server thread nor the poller is held up.
                while(resetManager.getTimeTillReset() >= 2 && !force && !(getMineRegion().getTotalBlocksInRegion() ==
                        getMineRegion().getBlocksMinedInRegion() && properties.isResetMineIfNoBlocks())){
                    //Wait until reset time is done
                    Thread.sleep(500);
                }
                // A list that keeps standing blocks reads the world, so it is built on the main thread.
                if (replacesOnlyMissingBlocks(force)) {
                    // callSyncMethod runs getBlockList on the server thread, and get() blocks this
                    // worker until the map comes back.
                    return Bukkit.getScheduler().callSyncMethod(instance, () -> getBlockList(world, loc2, loc1, force)).get();
                }
                // This list only draws from the block manager and reads no blocks, so it is built
                // here, off the server thread.
                return getBlockList(world, loc2, loc1, force);
            }
        };

        Future<LinkedHashMap<Location, MineBlock>> future = executorService.submit(task);
        // The executor's thread ends once the task is done.
        executorService.shutdown();

        final Mine mine = this;
        // Run another task to check if the first task has completed
        Bukkit.getScheduler().runTaskAsynchronously(instance, () -> {
            try {
                while (true) {
                    if (future.isDone() && (force || resetManager.getTimeTillReset() == 0 || (getMineRegion().getTotalBlocksInRegion() ==
                            getMineRegion().getBlocksMinedInRegion() && properties.isResetMineIfNoBlocks()))) {
                        // This get() returns immediately because isDone was checked. An exception
                        // thrown by the task surfaces here as ExecutionException, and the poller
                        // stops without placing anything.
                        LinkedHashMap<Location, MineBlock> blockList = future.get();
                        // Task has finished, continue with remaining code
                        Bukkit.getScheduler().runTask(instance, () -> {
                            preMineResetTasks(world, loc2, loc1);
                            resetMine(mineRegion, blockList, mine);
                        });
                        break;
                    }
                    // Delay for a short interval before checking again
                    Thread.sleep(500);
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * A null list is getBlockList's signal that a schematic and its paste location are set, so the
     * schematic is pasted instead of placing blocks one by one.
     */
    private void resetMine(MineRegion mineRegion, LinkedHashMap<Location, MineBlock> blockList, Mine mine) {

        effectsManager.mineResetEffects();

        if (blockList == null && SchematicManager.getInstance(null).doesSchematicExist(getCustomName()) && resetManager.getSchematicLocation() != null) {
            try {
                SchematicManager.getInstance(null).pasteSchematic(getCustomName(), resetManager.getSchematicLocation());
                // The end-of-reset tasks run 40 ticks after the paste call rather than from a
                // completion callback.
                Bukkit.getScheduler().runTaskLater(instance, () -> {
                    performEndResetTasks(mineRegion, mine);
                }, 40L);
            } catch (IOException e) {
                Bukkit.getLogger().log(Level.INFO, "[JetsPrisonMines] >> UNABLE TO PASTE SCHEMATIC FOR MINE " + super.getCustomName());
                // A failed paste still runs the end tasks, so the resetting flag is cleared and
                // later resets can run.
                performEndResetTasks(mineRegion, mine);
            }
        } else {
            // The reset executor receives the ordered map and the placement setting, and the
            // callback ends the reset when it completes.
            resetManager.getResetExecutor().reset(blockList, properties.isOptimiseBlockPlacing(), () -> {
                performEndResetTasks(mineRegion, mine);
            });
        }

        // Commands are dispatched as the console right after placement is started, without waiting
        // for it to finish. %MINE% becomes the mine's custom name.
        for (String command : resetManager.getResetCommands()) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%MINE%", super.getCustomName()));
        }
    }

    /**
     * Readies the timer for the next cycle: percentage mines sit at 10, and timer mines restart at
     * the full reset time. When both are on, the timer value wins because it is set last.
     */
    private void performEndResetTasks(MineRegion mineRegion, Mine mine) {
        mineRegion.updateBlocksInMine();

        if (resetManager.isUsePercentage()) {
            resetManager.setTimeTillReset(10);
        }

        if (resetManager.isUseTimer()) {
            resetManager.setTimeTillReset(resetManager.getMineResetTime());
        }

        // Clearing the flag here is what lets reset() run again.
        resetManager.setResetting(false);

        if (!messages.getOnReset().equalsIgnoreCase("none")) {
            // Messages the players captured at the final warning or at the forced reset, not those
            // standing in the mine now.
            for (Player p : playersInMine) {
                p.sendMessage(messages.getOnReset().replace("%MINE%", super.getCustomName()));
            }
        }

        // Fired after the flag is cleared, so a listener that calls reset again is not blocked.
        Bukkit.getPluginManager().callEvent(new MinePostResetEvent(mine));
    }

    /**
     * "Only replace missing blocks" takes effect only for unforced, non-timer, percentage resets.
     */
    private boolean replacesOnlyMissingBlocks(boolean force) {
        return properties.isOnlyReplaceMissingBlocks() && !force && !resetManager.isUseTimer() && resetManager.isUsePercentage();
    }

    /**
     * Returns null when a schematic exists under this mine's name and has a paste location.
     * Otherwise the map is filled layer by layer from the top y downward, with x and then z
     * ascending inside each layer; a 2x2x2 region gives 8 entries, the four top-layer ones first.
     */
    private LinkedHashMap<Location, MineBlock> getBlockList(World world, Location loc2, Location loc1, boolean force) {
        SchematicManager schem = SchematicManager.getInstance(null);
        if (schem != null && schem.doesSchematicExist(getCustomName()) && resetManager.getSchematicLocation() != null) {
            return null;
        } else {
            LinkedHashMap<Location, MineBlock> blockList = new LinkedHashMap<>();
            for (int y = loc2.getBlockY(); y >= loc1.getBlockY(); y--) {
                for (int x = loc1.getBlockX(); x <= loc2.getBlockX(); x++) {
                    for (int z = loc1.getBlockZ(); z <= loc2.getBlockZ(); z++) {
                        // When only missing blocks are replaced, only air blocks get an entry.
                        if (!replacesOnlyMissingBlocks(force) || world.getBlockAt(x, y, z).getType() == Material.AIR) {
                            // Only the top layer takes the top-spawning block. If the manager
                            // reports one but returns null, that position falls through to a
                            // random block.
                            if (y == loc2.getBlockY() && blockManager.isHasTopSpawningBlock()) {
                                MineBlock block = blockManager.getTopSpawningBlock();
                                if (block != null) {
                                    blockList.put(new Location(world, x, y, z), block);
                                    continue;
                                }
                            }
                            blockList.put(new Location(world, x, y, z), blockManager.getRandomBlockFromMine());
                        }
                    }
                }
            }
            // A LinkedHashMap keeps insertion order, so rebuilding it from the reversed keys
            // starts the map at the bottom layer's last column and ends at the top's first.
            if (resetManager.getResetDirection() == ResetDirection.BOTTOMTOTOP) {
                List<Location> flippedLocations = new ArrayList<>(blockList.keySet());
                Collections.reverse(flippedLocations);
                LinkedHashMap<Location, MineBlock> blockListFlipped = new LinkedHashMap<>();
                for (Location loc : flippedLocations) {
                    blockListFlipped.put(loc, blockList.get(loc));
                }
                return blockListFlipped;
            }
            return blockList;
        }
    }

    /**
     * Walks the region and removes ItemsAdder custom blocks at every non-air position before new
     * blocks go in. The walk is skipped whenever the only-replace-missing property is on, whatever
     * the reset mode, and removal itself happens only while the ItemsAdder hook is enabled.
     */
    private void preMineResetTasks(World world, Location loc2, Location loc1) {
        //ItemsAdder blocks
        if ((JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled() || JetsPrisonMines.getInstance().getHooks().isOraxenEnabled()) && !properties.isOnlyReplaceMissingBlocks()) {
            for (int y = loc2.getBlockY(); y >= loc1.getBlockY(); y--) {
                for (int x = loc1.getBlockX(); x <= loc2.getBlockX(); x++) {
                    for (int z = loc1.getBlockZ(); z <= loc2.getBlockZ(); z++) {
                        Location loc = new Location(world, x, y, z);
                        Block block = loc.getBlock();
                        if (block.getType() != Material.AIR && JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled()) {
                            CustomBlock.remove(loc);
                        }
                    }
                }
            }
        }
    }


    public Location getSpawnLocation() {
        return spawnLocation;
    }

    public void setSpawnLocation(Location spawnLocation) {
        this.spawnLocation = spawnLocation;
    }

    public StatsManager getStatsManager() {
        return statsManager;
    }

    public ResetManager getResetManager() {
        return resetManager;
    }

    public BlockManager getBlockManager() {
        return blockManager;
    }

    public EffectsManager getEffectsManager() {
        return effectsManager;
    }

    /**
     * Reads mines/<custom name>.yml from the data folder. A missing file returns false, and any
     * exception while parsing is logged and also returns false, so the first constructor falls
     * back to default managers.
     */
    @Override
    public boolean load() {
        try {
            YamlConfiguration config = new YamlConfiguration();
            File file = new File(instance.getDataFolder() + File.separator + "mines", super.getCustomName() + ".yml");
            if (!file.exists()) {
                //Unable to load the mine
                return false;
            }
            config.load(file);
            List<MineBlock> mineBlocks = new ArrayList<>();
            List<String> blocks = config.getStringList(MineFilePath.BLOCKS.getFilePath());
            for (String s : blocks) {
                // Entries take the form MATERIAL:chance[:top[:disabled[:custom]]]. For example,
                // STONE:0.5:true:false gives an enabled, top-spawning block with chance 0.5. A
                // missing chance field throws and fails the whole load.
                String[] blockSplit = s.split(":");
                float chance = Float.valueOf(blockSplit[1]);
                //Other optional things
                boolean topSpawningBlock = false;
                boolean disabledBlock = false;
                String customModelData = null;
                if (blockSplit.length >= 3) {
                    topSpawningBlock = Boolean.valueOf(blockSplit[2]);
                }

                if (blockSplit.length >= 4) {
                    disabledBlock = Boolean.valueOf(blockSplit[3]);
                }

                if (blockSplit.length >= 5) {
                    // save() writes '/' in place of ':' inside custom ids so the split above keeps
                    // each id in one field. This turns them back.
                    customModelData = blockSplit[4].replaceAll("/", ":");
                }

                // matchXMaterial returns an Optional, so an unknown material name throws on get()
                // and fails the load.
                ItemStack item = XMaterial.matchXMaterial(blockSplit[0]).get().parseItem();
                if (customModelData != null) {
                    if (JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled()) {
                        CustomStack customStack = CustomStack.getInstance(customModelData);
                        if (customStack != null && customStack.getItemStack() != null) {
                            item = customStack.getItemStack();
                        }
                    } else if (JetsPrisonMines.getInstance().getHooks().isOraxenEnabled()) {
                        // With Oraxen enabled but not ItemsAdder, a custom block is held as a note
                        // block item.
                        item = XMaterial.NOTE_BLOCK.parseItem();
                    }
                }
                MineBlock block = new MineBlock(item, chance, topSpawningBlock, disabledBlock, customModelData);
                mineBlocks.add(block);
            }
            this.blockManager = new BlockManager(mineBlocks);
            //Not used for loading when first loaded...
            blockManager.setTopSpawningBlock(null);

            // A missing teleport key gives null, which makes resets move players to the surface
            // instead.
            this.setSpawnLocation((Location) config.get(MineFilePath.TELEPORT.getFilePath()));
            // This can be called after the mine region is chunk loaded (Will not overwrite the mine region if this occurs!)
            if (super.getMineRegion() == null) {
                // Each bound is read as a string and parsed. A missing key makes Integer.valueOf
                // throw, which fails the load.
                World world = Bukkit.getWorld(config.getString(MineFilePath.REGION.getFilePath() + ".world"));
                int zMin = Integer.valueOf(config.getString(MineFilePath.REGION.getFilePath() + ".zmin"));
                int yMin = Integer.valueOf(config.getString(MineFilePath.REGION.getFilePath() + ".ymin"));
                int xMin = Integer.valueOf(config.getString(MineFilePath.REGION.getFilePath() + ".xmin"));

                int zMax = Integer.valueOf(config.getString(MineFilePath.REGION.getFilePath() + ".zmax"));
                int yMax = Integer.valueOf(config.getString(MineFilePath.REGION.getFilePath() + ".ymax"));
                int xMax = Integer.valueOf(config.getString(MineFilePath.REGION.getFilePath() + ".xmax"));

                // The mined-block count is optional. When present, it seeds the region's counter
                // so progress toward a reset carries over a restart.
                if (config.isSet(MineFilePath.BLOCKS_MINED.getFilePath())) {
                    super.setMineRegion(new MineRegion(new Location(world, xMin, yMin, zMin), new Location(world, xMax, yMax, zMax), config.getInt(MineFilePath.BLOCKS_MINED.getFilePath()), this));
                } else {
                    super.setMineRegion(new MineRegion(new Location(world, xMin, yMin, zMin), new Location(world, xMax, yMax, zMax), this));
                }
            }
            //Reset managers
            boolean useTimer = config.getBoolean(MineFilePath.RESET.getFilePath() + ".use_timer");
            int mineResetTime = config.getInt(MineFilePath.RESET.getFilePath() + ".timer");
            boolean usePercentage = config.getBoolean(MineFilePath.RESET.getFilePath() + ".use_percentage");
            int resetPercentage = config.getInt(MineFilePath.RESET.getFilePath() + ".percentage");
            // valueOf throws on a missing or unknown reset type, failing the load.
            ResetType resetType = ResetType.valueOf(config.getString(MineFilePath.RESET.getFilePath() + ".reset_type"));
            boolean useMessages = config.getBoolean(MineFilePath.RESET.getFilePath() + ".use_messages");
            // Defaults to -1 when absent. tick applies a minimum only when the value is above 0.
            int minPlayersReset = config.getInt(MineFilePath.RESET.getFilePath() + ".min_players", -1);
            // Files without reset_direction reset from top to bottom.
            ResetDirection direction = ResetDirection.TOPTOBOTTOM;
            if (config.contains(MineFilePath.RESET.getFilePath() + ".reset_direction")) {
                direction = ResetDirection.valueOf(config.getString(MineFilePath.RESET.getFilePath() + ".reset_direction"));
            }

            // Absent means null, so getBlockList builds a block list instead of asking for a
            // paste.
            Location schematicLocation = (Location) config.get(MineFilePath.SCHEMATIC_LOC.getFilePath(), null);

            boolean permissionRequiredToMine = config.getBoolean(MineFilePath.PERMISSION_TO_MINE.getFilePath(), false);

            List<String> commands = config.getStringList(MineFilePath.COMMANDS_ON_RESET.getFilePath());

            this.resetManager = new ResetManager(instance, this, useTimer, mineResetTime, usePercentage, resetPercentage,
                    resetType, useMessages, direction, schematicLocation, permissionRequiredToMine, commands);

            resetManager.setMinPlayersToReset(minPlayersReset);

            //Stats
            this.statsManager = new StatsManager(instance, messages, this);
            // Hologram entries are world:x:y:z:TYPE, the same form save() writes.
            for (String s : config.getStringList(MineFilePath.HOLO_STATS.getFilePath())) {
                String[] splitStat = s.split(":");
                Location loc = new Location(Bukkit.getWorld(splitStat[0]), Double.valueOf(splitStat[1]), Double.valueOf(splitStat[2]), Double.valueOf(splitStat[3]));
                StatsType statsType = StatsType.valueOf(splitStat[4]);
                statsManager.addHologram(statsType, loc);
            }

            this.effectsManager = new EffectsManager(this, instance);
            // An entry containing a colon is a potion effect NAME:amplifier. One without a colon
            // is a mine effect type name, and an unknown name throws.
            for (String s : config.getStringList(MineFilePath.EFFECTS.getFilePath())) {
                String[] effectSplit = s.split(":");
                if (effectSplit.length > 1) {
                    PotionEffectType type = PotionEffectType.getByName(effectSplit[0]);
                    int amp = Integer.valueOf(effectSplit[1]);
                    this.getEffectsManager().modifyPotionEffect(type, amp);
                } else {
                    effectsManager.toggleMineEffect(MineEffectType.valueOf(s));
                }
            }

            return true;
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.INFO, "ERROR LOADING MINE: " + super.getCustomName() + " UNABLE TO LOAD");
            Bukkit.getLogger().log(Level.INFO, "ERROR LOADING MINE: " + super.getCustomName() + " UNABLE TO LOAD");
            Bukkit.getLogger().log(Level.INFO, "Seek support from Discord (https://chat.example/support), giving the following error: ");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads the existing file first and sets keys on top of it, so keys this method does not write
     * stay as they were.
     */
    @Override
    public void save() {
        try {
            YamlConfiguration config = new YamlConfiguration();
            File file = new File(instance.getDataFolder() + File.separator + "mines", super.getCustomName() + ".yml");
            if (!file.exists()) {
                file.createNewFile();
            }
            config.load(file);
            config.set(MineFilePath.NAME.getFilePath(), super.getCustomName());
            ArrayList<MineBlock> mineBlocks = blockManager.getMineBlocks();
            ArrayList<String> stringList = new ArrayList<>();
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(4);
            for (MineBlock mineBlock : mineBlocks) {
                // The chance is written with at most four decimals, and any comma is turned into a
                // dot so load's Float.valueOf can parse it under locales that use a decimal comma.
                // For example, 0.123456 becomes 0.1235.
                String stringToAppend = XMaterial.matchXMaterial(mineBlock.getItem()).name() + ":" + format.format(mineBlock.getChanceOfSpawning()).replaceAll(",", ".");
                // The top and disabled flags are always written, so positions 2 and 3 exist
                // whenever load reads a custom id at position 4.
                if (mineBlock.isTopSpawningBlock()) {
                    stringToAppend += ":true";
                } else {
                    stringToAppend += ":false";
                }
                if (mineBlock.isBlockDisabled()) {
                    stringToAppend += ":true";
                } else {
                    stringToAppend += ":false";
                }
                // Custom ids are kept only while ItemsAdder or Oraxen is enabled. Otherwise the
                // entry holds only the plain material.
                if (mineBlock.isCustomModelData() && (JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled() || JetsPrisonMines.getInstance().getHooks().isOraxenEnabled())) {
                    stringToAppend += ":" + mineBlock.getCustomItemsAdderData().replaceAll(":", "/");
                }
                stringList.add(stringToAppend);
            }

            config.set(MineFilePath.BLOCKS.getFilePath(), stringList);
            // A null spawn location removes the teleport key.
            config.set(MineFilePath.TELEPORT.getFilePath(), spawnLocation);
            config.set(MineFilePath.REGION.getFilePath() + ".world", super.getMineRegion().getWorld().getName());
            config.set(MineFilePath.REGION.getFilePath() + ".zmin", super.getMineRegion().getMinPoint().getBlockZ());
            config.set(MineFilePath.REGION.getFilePath() + ".ymin", super.getMineRegion().getMinPoint().getBlockY());
            config.set(MineFilePath.REGION.getFilePath() + ".xmin", super.getMineRegion().getMinPoint().getBlockX());
            config.set(MineFilePath.REGION.getFilePath() + ".zmax", super.getMineRegion().getMaxPoint().getBlockZ());
            config.set(MineFilePath.REGION.getFilePath() + ".ymax", super.getMineRegion().getMaxPoint().getBlockY());
            config.set(MineFilePath.REGION.getFilePath() + ".xmax", super.getMineRegion().getMaxPoint().getBlockX());
            config.set(MineFilePath.RESET.getFilePath() + ".use_timer", resetManager.isUseTimer());
            config.set(MineFilePath.RESET.getFilePath() + ".timer", resetManager.getMineResetTime());
            config.set(MineFilePath.RESET.getFilePath() + ".use_percentage", resetManager.isUsePercentage());
            config.set(MineFilePath.RESET.getFilePath() + ".percentage", resetManager.getPercentageReset());
            config.set(MineFilePath.RESET.getFilePath() + ".reset_type", resetManager.getResetType().toString());
            config.set(MineFilePath.RESET.getFilePath() + ".use_messages", resetManager.isUseMessages());
            config.set(MineFilePath.RESET.getFilePath() + ".reset_direction", resetManager.getResetDirection().toString());
            config.set(MineFilePath.PERMISSION_TO_MINE.getFilePath(), resetManager.isPermissionRequiredToMine());
            // Saving the mined count lets load() rebuild the region with the same progress.
            config.set(MineFilePath.BLOCKS_MINED.getFilePath(), super.getMineRegion().getBlocksMinedInRegion());
            // Written only when set. Otherwise the schematic key from the loaded file is left in
            // place.
            if (resetManager.getSchematicLocation() != null) {
                config.set(MineFilePath.SCHEMATIC_LOC.getFilePath(), resetManager.getSchematicLocation());
            }
            //Stats managers
            ArrayList<StatsHolder> stats = statsManager.getStatsHolders();
            ArrayList<String> statsList = new ArrayList<>();
            for (StatsHolder stat : stats) {
                Location loc = stat.getLocation();
                StatsType type = stat.getType();
                statsList.add(loc.getWorld().getName() + ":" + loc.getX() + ":" + loc.getY() + ":" + loc.getZ() + ":" + type);
            }
            config.set(MineFilePath.HOLO_STATS.getFilePath(), statsList);

            //Effect managers
            ArrayList<PotionEffect> potionEffects = effectsManager.getPotionEffects();
            ArrayList<MineEffect> mineEffects = effectsManager.getMineEffects();
            ArrayList<String> effects = new ArrayList<>();
            for (PotionEffect potionEffect : potionEffects) {
                // Potion effects are written as NAME:amplifier and mine effects as a bare name,
                // matching the colon test in load().
                effects.add(potionEffect.getType().getName() + ":" + potionEffect.getAmplifier());
            }
            for (MineEffect mineEffect : mineEffects) {
                effects.add(mineEffect.getType().name());
            }
            if (effects.size() > 0) {
                config.set(MineFilePath.EFFECTS.getFilePath(), effects);
            } else {
                config.set(MineFilePath.EFFECTS.getFilePath(), new ArrayList<String>());
            }

            // Reset commands and minimum players are cleared from the file once removed or disabled.
            config.set(MineFilePath.COMMANDS_ON_RESET.getFilePath(), resetManager.getResetCommands().size() > 0 ? resetManager.getResetCommands() : null);

            config.set(MineFilePath.RESET.getFilePath() + ".min_players", resetManager.getMinPlayersToReset() > 0 ? resetManager.getMinPlayersToReset() : null);

            config.save(file);

        } catch (Exception e) {
            // Any failure is only logged. The caller gets no signal that the save failed.
            Bukkit.getLogger().log(Level.INFO, "ERROR SAVING MINE: " + super.getCustomName() + " UNABLE TO SAVE");
            Bukkit.getLogger().log(Level.INFO, "ERROR SAVING MINE: " + super.getCustomName() + " UNABLE TO SAVE");
            Bukkit.getLogger().log(Level.INFO, "Seek support from Discord (https://chat.example/support), giving the following error: ");
            e.printStackTrace();
        }
    }

    /**
     * Holograms are purged first, whether or not a file exists. The method returns true whenever
     * the file existed, regardless of what File.delete reports.
     */
    @Override
    public boolean delete() {
        hologramManager.purgeAllHolograms();
        File file = new File(instance.getDataFolder() + File.separator + "mines", super.getCustomName() + ".yml");
        if (file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    @Override
    public HologramManager getHologramManager() {
        return hologramManager;
    }
}
