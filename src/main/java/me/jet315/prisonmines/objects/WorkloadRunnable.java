package me.jet315.prisonmines.objects;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Runs queued workloads on the main thread, every tick, for at most a few milliseconds per tick.
 * Workloads left over wait for the next tick, so a large reset is spread over several ticks.
 */
public class WorkloadRunnable implements Runnable {

    //The time each tick may spend on workloads, 2.5 ms
    private static final long MAX_NANOS_PER_TICK = 2500000L;

    /**
     * Only touched from the main thread: resets add to it and run() takes from it.
     */
    private final Deque<Workload> workloadDeque = new ArrayDeque<>();

    public void addWorkload(Workload workload) {
        workloadDeque.add(workload);
    }

    @Override
    public void run() {
        long stopTime = System.nanoTime() + MAX_NANOS_PER_TICK;
        Workload nextLoad;
        // Workloads run in the order they were added, each completed before the next one starts.
        while (System.nanoTime() <= stopTime && (nextLoad = workloadDeque.poll()) != null) {
            nextLoad.compute();
            nextLoad.onComplete();
        }
    }

    /**
     * One small piece of work, such as setting a single block.
     */
    public interface Workload {

        void compute();

        /**
         * Called straight after compute.
         */
        void onComplete();
    }
}
