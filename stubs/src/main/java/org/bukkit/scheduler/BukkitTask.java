/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    boolean isCancelled();

    void cancel();
}
