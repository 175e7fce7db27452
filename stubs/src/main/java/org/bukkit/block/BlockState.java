/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Material getType();

    Block getBlock();

    boolean update();

    boolean update(boolean force);
}
