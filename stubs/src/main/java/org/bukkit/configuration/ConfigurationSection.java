/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    boolean isSet(String path);

    Object get(String path);

    Object get(String path, Object def);

    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    double getDouble(String path);

    double getDouble(String path, double def);

    List<?> getList(String path);

    List<String> getStringList(String path);
}
