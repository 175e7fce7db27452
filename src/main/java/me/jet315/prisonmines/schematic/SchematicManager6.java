/*
 * Saves and pastes for WorldEdit 6 through WEReflection. Saving writes the player's clipboard to a
 * temporary file that then takes the schematic's place. Pasting reads the file's format and
 * clipboard and pastes them into a fresh edit session.
 */
package me.jet315.prisonmines.schematic;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

//WE 6 Code
public class SchematicManager6 extends SchematicManager{

    public SchematicManager6(Plugin plugin, Plugin worldEditPlugin, char weVersion) {
        super(plugin, worldEditPlugin, weVersion);
    }

    /**
     * The old file is replaced only once the new one is written. A missing clipboard or a
     * failure leaves it as it was and returns false.
     */
    @Override
    public boolean saveSchematic(Player player, String name){
        // getSchematic also makes the schematics folder, so the temporary file beside it has a
        // directory to go in.
        File schematicFile = getSchematic(name);
        try {
            Object clipboard = getPlayerClipboard(player);

            if(clipboard == null){
                return false;
            }
            // Written beside the old file, which is only replaced once the save has worked.
            File newFile = new File(schematicFile.getPath() + ".tmp");
            weReflection.saveSchematic(clipboard, newFile);
            if(schematicFile.exists()){
                schematicFile.delete();
            }
            newFile.renameTo(schematicFile);

            return true;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NoSuchFieldException | FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean pasteSchematic(String name, Location location) {
        File schematicFile = getSchematic(name);

        // A missing file returns false before any edit session is made.
        if(!schematicFile.exists())
            return false;

        try {
            Object editSession = createEditSession(location.getWorld());

            Object schematicFormat = weReflection.getSchematicFormat(schematicFile);

            Object clipboard = weReflection.getCuboidClipboard(schematicFormat, schematicFile);

            // The steps run in this order because the clipboard is read through the format
            // detected for the file, and the paste needs both it and the session.
            weReflection.pasteSchematic6(clipboard, editSession, location);

            return true;
        } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
            // Reflection failures are logged at INFO with only their message and end in false;
            // runtime exceptions are not caught here.
            Bukkit.getLogger().log(Level.INFO,"JetsPrisonMines >> Possible issue when pasting schematic: "+e.getMessage());
        }

        return false;
    }
}
