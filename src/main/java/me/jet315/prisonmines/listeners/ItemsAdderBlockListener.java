package me.jet315.prisonmines.listeners;

import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.blocks.MineBlock;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Refuses breaking an ItemsAdder custom block in a mine where that custom block is disabled, as
 * BlockListener does for plain materials. Registered only when the ItemsAdder hook is on.
 */
public class ItemsAdderBlockListener implements Listener {

    private JetsPrisonMines instance;

    public ItemsAdderBlockListener() {
        this.instance = JetsPrisonMines.getInstance();
    }

    @EventHandler
    public void onCustomBlockBreak(CustomBlockBreakEvent e) {
        String namespacedId = e.getNamespacedID();
        for (Mine mine : instance.getMineManager().getMinesByBlock(e.getBlock())) {
            for (MineBlock mineBlock : mine.getBlockManager().getMineBlocks()) {
                // The mine block stores the custom block's namespaced id, e.g. "ns:id".
                if (mineBlock.isBlockDisabled() && namespacedId.equals(mineBlock.getCustomItemsAdderData())) {
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(instance.getMessages().getDisabledMineBlock().replaceAll("%PREFIX%", instance.getProperties().getPluginPrefix()));
                    return;
                }
            }
        }
    }
}
