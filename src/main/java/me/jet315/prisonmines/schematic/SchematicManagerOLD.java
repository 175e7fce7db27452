/*
 * Captures, stores and restores a mine region's blocks in a plain-text format of its own, without
 * WorldEdit. getStructure reads a region into a location-to-material map, and save writes such a
 * map to name.jetsprisonmineschem in the data folder's schematics directory. load reads the file
 * back as locations mapped to item stacks, through a per-name cache, and paste sets blocks from a
 * location-to-material map.
 */
package me.jet315.prisonmines.schematic;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.location.MineRegion;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class SchematicManagerOLD {

    /**
     * save drops a name's entry, so load reads the new content. An empty map, as read while its
     * world is not loaded, is not kept.
     */
    private static HashMap<String, LinkedHashMap<Location, ItemStack>> cache = new HashMap<>();

    /**
     * Visits every block from the min to the max point, inclusive, and keys each one by a new
     * Location at whole-block coordinates in the min point's world.
     */
    public static HashMap<Location, XMaterial> getStructure(MineRegion mineRegion) {
        HashMap<Location, XMaterial> structure = new HashMap<>();
        Location loc1 = mineRegion.getMinPoint();
        Location loc2 = mineRegion.getMaxPoint();

        for (int x = loc1.getBlockX(); x <= loc2.getBlockX(); x++) {
            for (int z = loc1.getBlockZ(); z <= loc2.getBlockZ(); z++) {
                for (int y = loc1.getBlockY(); y <= loc2.getY(); y++) {
                    Location loc = new Location(loc1.getWorld(), x, y, z);
                    Block block = loc.getBlock();
                    XMaterial mat = XMaterial.matchXMaterial(block.getType());
                    structure.put(loc, mat);
                }
            }
        }
        return structure;
    }

    public static void deleteSchem(String name) {
        File f = new File(JetsPrisonMines.getInstance().getDataFolder() + "/schematics/" + name + ".jetsprisonmineschem");
        if (f.exists()) {
            f.delete();
        }
    }

    public static void paste(HashMap<Location, XMaterial> blocks) {
        for (Location loc : blocks.keySet()) {
            Block block = loc.getBlock();
            block.setType(blocks.get(loc).parseMaterial());
            block.getState().update(true);
        }
    }

    public static void save(String name, HashMap<Location, XMaterial> blockList, World world) {
        // Returning here also keeps the substring below from running on an empty string, where it
        // would throw; the file and the cache are left as they were.
        if (blockList.size() == 0) {
            return;
        }
        File f = new File(JetsPrisonMines.getInstance().getDataFolder() + "/schematics/" + name + ".jetsprisonmineschem");
        // Removed before the write is attempted, so the entry is gone even if writing then fails.
        cache.remove(name);
        File dir = new File(JetsPrisonMines.getInstance().getDataFolder() + "/schematics");
        try {
            dir.mkdirs();
            f.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            FileWriter fw = new FileWriter(f);

            // Begins with # so YamlConfiguration treats this line as a comment when load parses
            // the file.
            fw.write("#Understood! This is not your normal schematic file - but its one way to support 1.8 - 1.15");
            fw.write("\n");
            fw.write("World: \"" + world.getName() + "\"");
            fw.write("\n");
            String blockListString = "";
            for (Location loc : blockList.keySet()) {
                XMaterial mat = blockList.get(loc);
                // face is never assigned, so the fifth field of every entry is written as "null".
                BlockFace face = null;

                // Each entry is x:y:z:MATERIAL:null followed by a pipe, e.g.
                // "1:64:2:STONE:null|1:65:2:DIRT:null|", whose trailing pipe is cut off next.
                blockListString += loc.getBlockX() + ":" + loc.getBlockY() + ":" + loc.getBlockZ() + ":" + mat.toString() + ":" + (face == null ? "null" : face.toString()) + "|";
            }
            blockListString = blockListString.substring(0, (blockListString.length() - 1));
            fw.write("Blocks: " + blockListString);

            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean doesSchematicExist(String name) {
        return new File(JetsPrisonMines.getInstance().getDataFolder() + "/schematics/" + name + ".jetsprisonmineschem").exists();
    }

    public static LinkedHashMap<Location, ItemStack> load(String name) {
        File f = new File(JetsPrisonMines.getInstance().getDataFolder() + "/schematics/" + name + ".jetsprisonmineschem");

        if (!f.exists()) {
            return null;
        }

        // The existence check runs first, so a deleted file gives null even while its entry is
        // cached; a cache hit hands every caller the same cached map.
        if (cache.containsKey(name)) {
            return cache.get(name);
        }

        LinkedHashMap<Location, ItemStack> map = new LinkedHashMap<>();
        try {
            FileConfiguration config = YamlConfiguration.loadConfiguration(f);

            // An unknown world leaves the map empty, and that empty map is not cached.
            World world = Bukkit.getWorld(config.getString("World"));
            if (world != null) {
                for (String block : config.getString("Blocks").split("\\|")) {
                    String[] blockSplit = block.split(":");
                    // Entries without exactly five colon-separated parts are skipped, and the
                    // fifth part is never read.
                    if (blockSplit.length == 5) {
                        int x = Integer.parseInt(blockSplit[0]);
                        int y = Integer.parseInt(blockSplit[1]);
                        int z = Integer.parseInt(blockSplit[2]);
                        // A bad number or an unmatched material name throws here, and the catch
                        // below turns that into a null return for the whole file.
                        XMaterial mat = XMaterial.matchXMaterial(blockSplit[3]).get();

                        map.put(new Location(world, x, y, z), mat.parseItem());
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (!map.isEmpty())
            cache.put(name, (LinkedHashMap<Location, ItemStack>) map.clone());
        return map;
    }
}
