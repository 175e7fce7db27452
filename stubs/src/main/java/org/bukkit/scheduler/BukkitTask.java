/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    int getTaskId();

    Plugin getOwner();

    boolean isSync();

    boolean isCancelled();

    void cancel();
}
