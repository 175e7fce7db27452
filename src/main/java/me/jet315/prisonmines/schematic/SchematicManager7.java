package me.jet315.prisonmines.schematic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

//WE 7 Code
public class SchematicManager7 extends SchematicManager{

    public SchematicManager7(Plugin plugin, Plugin worldEditPlugin, char weVersion) {
        super(plugin, worldEditPlugin, weVersion);
    }

    /**
     * As in the 6 manager, the existing file is replaced only once the new one is written, so a
     * failed save leaves it as it was.
     */
    @Override
    public boolean saveSchematic(Player player, String name){
        File schematicFile = getSchematic(name);
        try {
            Object clipboard = getPlayerClipboard(player);

            if(clipboard == null){
                return false;
            }
            // Written beside the old file, which is only replaced once the save has worked.
            File newFile = new File(schematicFile.getPath() + ".tmp");
            Object clipboardWriter = weReflection.getClipboardWriter(newFile);

            weReflection.writeSchematic(clipboard, clipboardWriter);
            if(schematicFile.exists()){
                schematicFile.delete();
            }
            newFile.renameTo(schematicFile);
            return true;
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | FileNotFoundException | InvocationTargetException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean pasteSchematic(String name, Location location) throws IOException {
        File schematicFile = getSchematic(name);

        if(!schematicFile.exists())
            return false;

        try {
            Object editSession = createEditSession(location.getWorld());

            // The file is passed directly, with no separate format lookup as in the 6 manager.
            weReflection.pasteSchematic7(schematicFile, editSession, location);
            return true;
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return false;
    }
}
