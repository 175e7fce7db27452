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
     * As in the 6 manager, the existing file is removed first, so a failed save leaves no
     * schematic behind.
     */
    @Override
    public boolean saveSchematic(Player player, String name){
        File schematicFile = getSchematic(name);
        if(schematicFile.exists()){
            schematicFile.delete();
        }
        try {
            Object clipboard = getPlayerClipboard(player);

            if(clipboard == null){
                return false;
            }
            Object clipboardWriter = weReflection.getClipboardWriter(schematicFile);

            weReflection.writeSchematic(clipboard, clipboardWriter);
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
