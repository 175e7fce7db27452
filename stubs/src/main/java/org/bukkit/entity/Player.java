/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.entity;

public interface Player extends HumanEntity {
    boolean isOnline();

    boolean performCommand(String command);

    void setAllowFlight(boolean flight);

    void setFlying(boolean value);
}
