/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();

    Server getServer();
}
