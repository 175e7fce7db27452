/*
 * Stand-in server (not a real Minecraft server): the scheduler. Synchronous tasks run on the
 * main thread, once a tick, in the order they were scheduled; asynchronous ones on a pool.
 */
package org.bukkit.craftbukkit.v1_20_R3.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final ConcurrentLinkedQueue<Task> added = new ConcurrentLinkedQueue<>();
    private final List<Task> pending = new ArrayList<>();
    private final List<Task> all = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private volatile long currentTick;

    /** Runs every synchronous task due in this tick; called by the server's main thread. */
    public void mainThreadHeartbeat(long tick) {
        currentTick = tick;
        Task task;
        while ((task = added.poll()) != null) {
            pending.add(task);
        }
        List<Task> due = new ArrayList<>();
        for (Iterator<Task> it = pending.iterator(); it.hasNext(); ) {
            Task next = it.next();
            if (next.cancelled) {
                it.remove();
            } else if (next.nextRun <= tick) {
                due.add(next);
            }
        }
        for (Task next : due) {
            if (next.cancelled) {
                continue;
            }
            try {
                next.runnable.run();
            } catch (Throwable t) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + next.id + " for " + next.owner.getName() + " generated an exception", t);
            }
            if (next.period <= 0) {
                next.cancelled = true;
            } else {
                next.nextRun = tick + next.period;
            }
        }
        pending.removeIf(t -> t.cancelled);
        synchronized (all) {
            all.removeIf(t -> t.cancelled);
        }
    }

    private Task schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        if (plugin == null || runnable == null) {
            throw new IllegalArgumentException("Plugin and task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalArgumentException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(ids.incrementAndGet(), plugin, runnable, sync, period);
        task.nextRun = currentTick + Math.max(delay, 1);
        synchronized (all) {
            all.add(task);
        }
        if (sync) {
            added.add(task);
        } else {
            // An async task starts on the pool at once, before any heartbeat, while Bukkit hands
            // async tasks to its pool at the next tick.
            async.execute(() -> {
                if (!task.cancelled) {
                    runnable.run();
                }
                task.cancelled = true;
            });
        }
        return task;
    }

    /** Runs the task on the main thread at the next tick; the future holds its result. */
    @Override
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        schedule(plugin, future, 0, -1, true);
        return future;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, true);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, true);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A zero or negative period becomes 1, so the task repeats every tick, while Bukkit also
        // raises 0 to 1 but runs a task with a negative period only once.
        return schedule(plugin, task, delay, Math.max(period, 1), true);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, false);
    }

    @Override
    public void cancelTask(int taskId) {
        synchronized (all) {
            for (Task task : all) {
                if (task.id == taskId) {
                    task.cancelled = true;
                }
            }
        }
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        synchronized (all) {
            for (Task task : all) {
                if (task.owner == plugin) {
                    task.cancelled = true;
                }
            }
        }
    }

    /** How many synchronous repeating tasks of the plug-in are still scheduled. */
    public int countRepeatingTasks(Plugin plugin) {
        int count = 0;
        synchronized (all) {
            for (Task task : all) {
                if (task.owner == plugin && task.sync && task.period > 0 && !task.cancelled) {
                    count++;
                }
            }
        }
        return count;
    }

    public void shutdown() {
        async.shutdownNow();
    }

    private static final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final boolean sync;
        private final long period;
        private volatile boolean cancelled;
        private long nextRun;

        Task(int id, Plugin owner, Runnable runnable, boolean sync, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
