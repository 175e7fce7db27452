/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Keeps what the server hands to init and builds commands from the description file. Enabling or
 * disabling runs the matching hook only when the state changes.
 */
public abstract class JavaPlugin implements Plugin {
    private boolean isEnabled = false;
    private Server server;
    private File file;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public JavaPlugin() {
    }

    /**
     * Called by the (stand-in) server once after it constructs the plug-in, as the real plug-in
     * loader does.
     */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.classLoader = classLoader;
        // A plain named logger under the server's logger, unlike Bukkit's plug-in logger, which
        // puts the plug-in name in front of each message.
        this.logger = Logger.getLogger(description.getName());
        logger.setParent(server.getLogger());
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), this);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            if (aliases instanceof List) {
                List<String> names = new ArrayList<>();
                for (Object alias : (List<?>) aliases) {
                    names.add(alias.toString());
                }
                command.setAliases(names);
            } else if (aliases != null) {
                command.setAliases(Collections.singletonList(aliases.toString()));
            }
            commands.put(entry.getKey().toLowerCase(), command);
        }
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    protected File getFile() {
        return file;
    }

    protected final ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final boolean isEnabled() {
        return isEnabled;
    }

    public final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (isEnabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public InputStream getResource(String filename) {
        return classLoader.getResourceAsStream(filename);
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
        }
        File outFile = new File(dataFolder, resourcePath);
        try (InputStream input = in) {
            // An existing file with replace false is skipped without a message, unlike Bukkit,
            // which logs a warning.
            if (!outFile.exists() || replace) {
                outFile.getParentFile().mkdirs();
                Files.copy(input, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public String toString() {
        return description.getFullName();
    }
}
