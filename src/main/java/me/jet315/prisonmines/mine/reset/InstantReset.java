package me.jet315.prisonmines.mine.reset;

import dev.lone.itemsadder.api.CustomBlock;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.blocks.MineBlock;
import me.jet315.prisonmines.objects.WorkloadRunnable;
import me.jet315.prisonmines.tasks.Callback;

import org.bukkit.Location;

/**
 * Places or queues every block in one pass and reports completion once all blocks are counted.
 */
public class InstantReset extends ResetExecutor {

    public InstantReset(JetsPrisonMines instance) {
        super(instance);
    }

    @Override
    public void reset(LinkedHashMap<Location, MineBlock> blocklist, boolean optimiseBlockPlacing, Callback callback) {
        int size = blocklist.size();
        // Atomic so the anonymous workloads can share and update one counter.
        AtomicInteger i = new AtomicInteger(0);
        // Nothing to place, so nothing would count up to the size.
        if(size == 0){
            callback.finished();
        }
        for(Location loc : blocklist.keySet()){
            MineBlock mineBlock = blocklist.get(loc);
            if(mineBlock.isCustomModelData() ) {
                //Use ItemsAdder Method
                if(JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled()) {
                    // Custom blocks are placed at once and counted immediately, not through a
                    // workload; when they are the last ones counted, the reset is finished here.
                    CustomBlock.place(mineBlock.getCustomItemsAdderData(), loc);
                    if(i.incrementAndGet() == size){
                        callback.finished();
                    }
                }
            }else {
                getInstance().getWorkloadRunnable().addWorkload(new WorkloadRunnable.Workload() {
                    @Override
                    public void compute() {
                        loc.getBlock().setType(mineBlock.getItem().getType());
                    }

                    @Override
                    public void onComplete() {
                        // Fires once, when the count reaches the map size taken before the loop.
                        if(i.incrementAndGet() == size){
                            callback.finished();
                        }
                    }
                });
            }
        }
    }
}
