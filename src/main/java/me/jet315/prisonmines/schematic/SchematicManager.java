/*
 * Creates one shared schematic handler chosen by the installed WorldEdit's major version, and
 * supplies the file layout and WorldEdit calls that the version subclasses use. getInstance loads
 * the matching subclass by name and builds it through its (Plugin, Plugin, char) constructor. The
 * subclasses then save and paste through getSchematic, getPlayerClipboard and createEditSession,
 * which reach WorldEdit only by reflection. Schematics are stored as name.schem under
 * files/schematics in the plugin's data folder.
 */
package me.jet315.prisonmines.schematic;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.jet315.prisonmines.mine.location.MineRegion;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class SchematicManager {
    /**
     * Set by getInstance when the version begins with 1 or 2; it is static and nothing in this
     * class resets it.
     */
    protected static boolean isFAWE = false;
    private final Plugin plugin;
    private final Plugin worldEditPlugin;
    protected final WEReflection weReflection;

    private static SchematicManager instance;

    /**
     * Once an instance exists it is returned and the argument is ignored, so the plugin only
     * matters on the first successful call; if construction fails, instance stays null and the
     * next call tries again.
     */
    public static SchematicManager getInstance(Plugin plugin) {

        if (instance == null) {
            if (plugin == null) //If a new instance is getting initiated pass the plugin
                return null;

            Plugin worldEditPlugin = Bukkit.getServer().getPluginManager().getPlugin("WorldEdit");

            if (worldEditPlugin == null)
                return null;

            // Only the first character is used, e.g. "7.2.5" gives "7" and selects
            // SchematicManager7; "1" or "2" mark FAWE and also use the 7 class, and any other
            // character returns null.
            String weVersion = worldEditPlugin.getDescription().getVersion().substring(0, 1);

            if (!weVersion.equalsIgnoreCase("6") && !weVersion.equalsIgnoreCase("7")) {
                if(!weVersion.equalsIgnoreCase("1") && !weVersion.equalsIgnoreCase("2")) {
                    return null;
                }else{
                    isFAWE = true;
                    weVersion = "7";//Use WE7 as init class
                }
            }

            //Get the right manager class for the version of World Edit/FAWE
            Class<?> manager = null;
            try {
                manager = Class.forName("me.jet315.prisonmines.schematic.SchematicManager" + weVersion);

                instance = (SchematicManager) manager.getConstructor(Plugin.class, Plugin.class, char.class).newInstance(plugin, worldEditPlugin, weVersion.toCharArray()[0]);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return instance;
    }

    protected SchematicManager(Plugin plugin, Plugin worldEditPlugin, char weVersion) {
        this.plugin = plugin;
        this.worldEditPlugin = worldEditPlugin;
        weReflection = new WEReflection(weVersion);
    }

    public abstract boolean saveSchematic(Player player, String name);

    public abstract boolean pasteSchematic(String name, Location location) throws IOException;

    public boolean doesSchematicExist(String name) {
        return new File(plugin.getDataFolder(), String.join(File.separator,"files", "schematics", name + ".schem")).exists();
    }

    /**
     * Creates the schematics folder if it is missing but never the file itself, so callers still
     * check exists().
     */
    public File getSchematic(String name) {
        File folder = new File(plugin.getDataFolder(), String.join(File.separator,"files", "schematics"));
        if(!folder.exists())
            folder.mkdirs();

        return new File(plugin.getDataFolder(), String.join(File.separator,"files", "schematics", name + ".schem"));
    }

    /**
     * Goes through getSchematic, so it may create the folder even when it then returns false for a
     * missing file.
     */
    public boolean deleteSchem(String name) {
        File file = getSchematic(name);
        if(!file.exists())
            return false;
        return file.delete();
    }

    /**
     * Walks from the plugin to WorldEdit to its edit-session factory, wraps the Bukkit world in
     * WorldEdit's BukkitWorld, and asks the factory for a session on that world with -1 as the int
     * argument; any reflective failure goes to the caller.
     */
    protected Object createEditSession(World world) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        Object worldEdit = worldEditPlugin.getClass().getMethod("getWorldEdit").invoke(worldEditPlugin);
        Method getEditSessionFactory = worldEdit.getClass().getMethod("getEditSessionFactory");
        Object editSessionFactory = getEditSessionFactory.invoke(worldEdit);
        Class<?> bukkitWorldClass = weReflection.getWEClass("bukkit.BukkitWorld");
        Method getEditSession = editSessionFactory.getClass().getMethod("getEditSession", weReflection.getWEClass("world.World"), int.class);
        getEditSession.setAccessible(true);
        Object bukkitWorldObj = bukkitWorldClass.getDeclaredConstructor(World.class).newInstance(world);
        return getEditSession.invoke(editSessionFactory, bukkitWorldObj, -1);
    }

    /**
     * Returns whatever the player's session holds, which may be null; both save methods treat null
     * as nothing to save.
     */
    protected Object getPlayerClipboard(Player player) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method getSession = worldEditPlugin.getClass().getMethod("getSession", Player.class);
        Object session = getSession.invoke(worldEditPlugin, player);
        return session.getClass().getMethod("getClipboard").invoke(session);
    }

    /**
     * Sets every block from the min to the max point, inclusive on each axis, to air in the min
     * point's world and force-updates its state.
     */
    public void clearCellRegion(MineRegion mineRegion) {
        Location loc1 = mineRegion.getMinPoint();
        Location loc2 = mineRegion.getMaxPoint();

        for (int x = loc1.getBlockX(); x <= loc2.getBlockX(); x++) {
            for (int z = loc1.getBlockZ(); z <= loc2.getBlockZ(); z++) {
                for (int y = loc1.getBlockY(); y <= loc2.getY(); y++) {
                    Block block = loc1.getWorld().getBlockAt(x, y, z);
                    block.setType(Material.AIR);
                    block.getState().update(true);
                }
            }
        }
    }
}
