/*
 * Stand-in for the ItemsAdder plug-in (not the real one): the plug-in named ItemsAdder that the
 * stand-in server loads when started with --with ItemsAdder. On enable it fills the registry the
 * API stand-in (dev.lone.itemsadder.api) serves from plugins/ItemsAdder/blocks.yml, every entry a
 * block:
 *
 *   example:ruby_ore:
 *     material: NOTE_BLOCK
 *     custom_model_data: 1001
 *
 * When a player breaks a block CustomBlock.place put there, it fires CustomBlockBreakEvent first;
 * cancelling that cancels the break.
 */
package dev.lone.itemsadder.standin;

import java.io.File;

import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemsAdderStandIn extends JavaPlugin implements Listener {
    @Override
    public void onEnable() {
        File file = new File(getDataFolder(), "blocks.yml");
        if (file.exists()) {
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
            for (String namespacedId : config.getKeys(false)) {
                Material material = Material.getMaterial(config.getString(namespacedId + ".material"));
                CustomItemRegistry.register(new CustomItem(namespacedId, material, config.getInt(namespacedId + ".custom_model_data"), true));
            }
        }
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        PlacedCustomBlocks.clear();
        CustomItemRegistry.clear();
    }

    /**
     * A player breaking a placed custom block: CustomBlockBreakEvent goes first, and cancelling it
     * cancels the break.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        Block block = e.getBlock();
        String namespacedId = PlacedCustomBlocks.getId(block.getLocation());
        if (namespacedId == null) {
            return;
        }
        CustomBlockBreakEvent event = new CustomBlockBreakEvent(namespacedId, block, e.getPlayer());
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            e.setCancelled(true);
            return;
        }
        // Another listener may still cancel the break, and the block goes only after every
        // listener ran, so the record is checked against the world on the next tick.
        Location location = block.getLocation();
        Bukkit.getScheduler().runTask(this, () -> PlacedCustomBlocks.getId(location));
    }
}
