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
 * cancelling that cancels the break. Placed blocks are kept in placed_blocks.yml across restarts.
 */
package dev.lone.itemsadder.standin;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.regex.Pattern;

import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemsAdderStandIn extends JavaPlugin implements Listener {
    // No '.' (the config path separator) and no '/' (the mine file writes ':' as '/').
    private static final Pattern NAMESPACED_ID = Pattern.compile("[a-z0-9_-]+:[a-z0-9_-]+");

    @Override
    public void onEnable() {
        CustomItemRegistry.clear();
        PlacedCustomBlocks.clear();
        loadBlocks(new File(getDataFolder(), "blocks.yml"));
        File placedFile = new File(getDataFolder(), "placed_blocks.yml");
        try {
            int restored = PlacedCustomBlocks.load(placedFile);
            if (restored > 0) {
                getLogger().info("Restored " + restored + " placed custom block(s) from " + placedFile.getPath());
            }
        } catch (IOException | InvalidConfigurationException e) {
            getLogger().log(Level.SEVERE, "Cannot read " + placedFile.getPath(), e);
        }
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        File placedFile = new File(getDataFolder(), "placed_blocks.yml");
        if (!PlacedCustomBlocks.isEmpty() || placedFile.exists()) {
            try {
                PlacedCustomBlocks.save(placedFile);
            } catch (IOException e) {
                getLogger().log(Level.SEVERE, "Cannot write " + placedFile.getPath(), e);
            }
        }
        PlacedCustomBlocks.clear();
        CustomItemRegistry.clear();
    }

    private void loadBlocks(File file) {
        if (!file.exists()) {
            getLogger().info("No custom blocks: " + file.getPath() + " does not exist");
            return;
        }
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            getLogger().log(Level.SEVERE, "Cannot read " + file.getPath(), e);
            return;
        }
        int loaded = 0;
        for (String namespacedId : config.getKeys(false)) {
            ConfigurationSection section = config.getConfigurationSection(namespacedId);
            if (!NAMESPACED_ID.matcher(namespacedId).matches() || section == null) {
                getLogger().warning("Skipped '" + namespacedId + "' in " + file.getName() + ": expected namespace:id with material and custom_model_data");
                continue;
            }
            String materialName = section.getString("material");
            Material material = materialName == null ? null : Material.matchMaterial(materialName);
            if (material == null || !material.isBlock() || material.isAir()) {
                getLogger().warning("Skipped '" + namespacedId + "' in " + file.getName() + ": "
                        + (materialName == null ? "no material" : "'" + materialName + "' is not a block material"));
                continue;
            }
            Object customModelData = section.get("custom_model_data");
            if (!(customModelData instanceof Integer)) {
                getLogger().warning("Skipped '" + namespacedId + "' in " + file.getName() + ": custom_model_data must be a whole number");
                continue;
            }
            if (!CustomItemRegistry.register(new CustomItem(namespacedId, material, (Integer) customModelData, true))) {
                getLogger().warning("Skipped '" + namespacedId + "' in " + file.getName() + ": its id, or its material with that custom_model_data, is already taken");
                continue;
            }
            loaded++;
        }
        getLogger().info("Loaded " + loaded + " custom block(s) from " + file.getPath());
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
        Bukkit.getScheduler().runTask(this, () -> PlacedCustomBlocks.forgetIfGone(location));
    }
}
