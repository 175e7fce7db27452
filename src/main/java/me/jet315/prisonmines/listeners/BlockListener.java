package me.jet315.prisonmines.listeners;

import java.util.ArrayList;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.blocks.MineBlock;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Properties;
import me.jet315.prisonmines.utils.Region;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles the mine selection wand, and the blocks broken and placed inside mines: the checks that
 * may refuse them, and the mined-block count of each mine.
 */
public class BlockListener implements Listener {

    private JetsPrisonMines instance;

    public BlockListener() {
        this.instance = JetsPrisonMines.getInstance();
    }

    /**
     * Left-click on a block with the wand sets point #1 of the player's selection, right-click sets
     * point #2.
     */
    @EventHandler
    public void onWandClick(PlayerInteractEvent e) {
        ItemStack item = e.getItem();
        // The wand is the stick handed out by /prisonmines wand, known by its display name.
        if (item == null || item.getType() != Material.STICK || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()
                || !item.getItemMeta().getDisplayName().equals(ChatColor.GREEN + "Mine Selection Tool")) {
            return;
        }
        if (e.getAction() != Action.LEFT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Player p = e.getPlayer();
        Location loc = e.getClickedBlock().getLocation();
        Region region = instance.getPlayerManager().getPlayerRegionHashMap().get(p);
        if (region == null) {
            region = new Region();
            instance.getPlayerManager().getPlayerRegionHashMap().put(p, region);
        }
        // The click would otherwise break or use the block.
        e.setCancelled(true);

        if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
            region.setLoc1(loc);
            p.sendMessage(instance.getProperties().getPluginPrefix() + ChatColor.GREEN + "Point #1 has been set to " + ChatColor.AQUA
                    + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ());
        } else {
            region.setLoc2(loc);
            p.sendMessage(instance.getProperties().getPluginPrefix() + ChatColor.GREEN + "Point #2 has been set to " + ChatColor.AQUA
                    + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ());
        }
    }

    /**
     * A block broken in a mine is refused when the player lacks the mine's permission, while the
     * mine is resetting (if the config forbids it) or when it is a disabled block. Otherwise every
     * mine holding it counts it as mined.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        Block block = e.getBlock();
        ArrayList<Mine> mines = instance.getMineManager().getMinesByBlock(block);
        if (mines.isEmpty()) {
            return;
        }

        Player p = e.getPlayer();
        Properties properties = instance.getProperties();
        Messages messages = instance.getMessages();
        for (Mine mine : mines) {
            if (mine.getResetManager().isPermissionRequiredToMine() && !p.hasPermission("jetsprisonmines.blockbreak." + mine.getCustomName())) {
                e.setCancelled(true);
                p.sendMessage(messages.getNoPermissionToMine().replaceAll("%PREFIX%", properties.getPluginPrefix()));
                return;
            }

            if (!properties.isAllowblockBreakWhileMineReset() && mine.getResetManager().isResetting()) {
                e.setCancelled(true);
                p.sendMessage(messages.getPlayerInMineGradual().replaceAll("%PREFIX%", properties.getPluginPrefix()));
                // Sent to the mine spawn, or lifted 4 blocks above the mine when it has none.
                if (properties.isTeleportOnBlockBreak()) {
                    if (mine.getSpawnLocation() != null) {
                        p.teleport(mine.getSpawnLocation());
                    } else {
                        p.teleport(new Location(p.getLocation().getWorld(), p.getLocation().getX(), mine.getMineRegion().getMaxPoint().getY() + 4,
                                p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch()));
                    }
                }
                return;
            }

            for (MineBlock mineBlock : mine.getBlockManager().getMineBlocks()) {
                if (mineBlock.isBlockDisabled() && mineBlock.getItem().getType() == block.getType()) {
                    e.setCancelled(true);
                    p.sendMessage(messages.getDisabledMineBlock().replaceAll("%PREFIX%", properties.getPluginPrefix()));
                    return;
                }
            }
        }

        instance.getMineManager().blockBreak(block);
    }

    /**
     * A block placed in a mine is refused unless place_blocks_in_mines is on, in which case every
     * mine holding it counts one block less as mined.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent e) {
        Block block = e.getBlockPlaced();
        if (instance.getMineManager().getMinesByBlock(block).isEmpty()) {
            return;
        }

        if (!instance.getProperties().isPlaceBlocksInMine()) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(instance.getMessages().getPlaceBlockInMine().replaceAll("%PREFIX%", instance.getProperties().getPluginPrefix()));
            return;
        }

        instance.getMineManager().blockPlace(block);
    }
}
