package me.jet315.prisonmines.properties;

import java.io.File;

import me.jet315.prisonmines.JetsPrisonMines;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A yml file in the plugin's data folder. The default copy inside the jar is written out when
 * the file is missing, and reload() reads the file again.
 */
public abstract class DataFile {

    protected JetsPrisonMines instance;
    private String configName;
    private FileConfiguration config;

    public DataFile(JetsPrisonMines instance, String configName) {
        this.instance = instance;
        this.configName = configName;
    }

    public abstract void enable();

    /**
     * Writes the default file from the jar when it does not exist yet, then loads it. An
     * existing file is never overwritten.
     */
    public void reload() {
        File file = new File(instance.getDataFolder(), configName);
        if (!file.exists()) {
            instance.saveResource(configName, false);
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getConfig() {
        return config;
    }
}
