/*
 * Replaces a mine's blocks a batch at a time from a timer that runs every tick. Each run takes up
 * to the configured blocks-per-tick entries from the front of the block map and removes them.
 * ItemsAdder custom blocks are placed on the spot, and every other block is queued as a workload
 * on the plugin's shared workload runnable. Once the map is empty the timer stops and queues one
 * more empty workload whose completion calls the callback.
 */
package me.jet315.prisonmines.mine.reset;

import dev.lone.itemsadder.api.CustomBlock;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.blocks.MineBlock;
import me.jet315.prisonmines.objects.WorkloadRunnable;
import me.jet315.prisonmines.tasks.Callback;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

public class GradualReset extends ResetExecutor {
    /**
     * Period in ticks between timer runs; runTaskTimer starts the first run with no delay, so a
     * batch goes out every tick.
     */
    private final int DELAY = 1;

    public GradualReset(JetsPrisonMines instance) {
        super(instance);
    }

    @Override
    public void reset(LinkedHashMap<Location, MineBlock> blocklist, boolean optimiseBlockPlacing, Callback callback) {
        // Called once before the timer starts, so it comes before any block of this reset is
        // placed or queued.
        getInstance().getAPI().getProperties().applyBlockPhysics();
        new BukkitRunnable() {
            @Override
            public void run() {
                // Counts the entries handled in this run. The limit is read again from the
                // properties on each loop check. For example, at 500 per tick a 1200-block map
                // takes three runs: 500, then 500, then 200.
                int i = 0;
                // Each run makes a fresh iterator, which starts at the front of the map. Handled
                // entries are removed, so the front is always the next block that has not been
                // handled.
                Iterator<Map.Entry<Location,MineBlock>> iterator = blocklist.entrySet().iterator();
                while (iterator.hasNext() && i < getInstance().getAPI().getProperties().getBlocksToPastePerTick()){
                    Map.Entry<Location,MineBlock> entry = iterator.next();
                    final MineBlock mineBlock = entry.getValue();
                    // The ItemsAdder path is taken only when the block is custom and the hook is
                    // enabled. Otherwise even a custom block is set to its item's material through
                    // a workload.
                    if(mineBlock.isCustomModelData() && JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled()) {
                        //Use ItemsAdder Method
                        CustomBlock.place(mineBlock.getCustomItemsAdderData(), entry.getKey().getBlock().getLocation());
                    }else {
                        //Set block type normally
                        getInstance().getWorkloadRunnable().addWorkload(new WorkloadRunnable.Workload() {
                            @Override
                            public void compute() {
                                // Runs only when the workload runnable reaches this workload, not
                                // during this tick.
                                entry.getKey().getBlock().setType(mineBlock.getItem().getType());
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                    // The caller's map is emptied as the reset goes on. Without this removal every
                    // run would start again at the first block.
                    iterator.remove();
                    i++;
                }

                // Also true on the very first run when the map is passed in empty. Then the timer
                // cancels right away and only the completion workload is queued.
                if(!iterator.hasNext()){
                    //Finished queueing all blocks. Workloads run in order, so this last one ends
                    //the reset once they are all placed.
                    cancel();
                    getInstance().getWorkloadRunnable().addWorkload(new WorkloadRunnable.Workload() {
                        @Override
                        public void compute() {
                        }

                        @Override
                        public void onComplete() {
                            callback.finished();
                        }
                    });
                }
            }
        }.runTaskTimer(getInstance(), 0, DELAY);
    }
}
