/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
    protected Block block;

    public BlockEvent(Block block) {
        this.block = block;
    }

    public final Block getBlock() {
        return block;
    }
}
