/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";
    private static final String LOCATION_TYPE = "org.bukkit.Location";

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setIndent(2);
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setWidth(Integer.MAX_VALUE);
        // Only sections, lists and Location values are converted; other objects reach SnakeYAML
        // unchanged, where Bukkit serializes every ConfigurationSerializable with a "==" tag.
        String dump = new Yaml(options).dump(toPlain(this));
        return dump.equals("{}\n") ? "" : dump;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            // Comments in the text are dropped and SnakeYAML's default loader limits apply; Bukkit
            // keeps comments and lifts the alias and size limits.
            input = new Yaml(new LoaderOptions()).load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException("Invalid YAML", e);
        }
        map.clear();
        if (input instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) input).entrySet()) {
                set(String.valueOf(entry.getKey()), fromPlain(entry.getValue()));
            }
        } else if (input != null) {
            throw new InvalidConfigurationException("Top level is not a Map.", null);
        }
    }

    private static Object toPlain(Object value) {
        if (value instanceof MemorySection) {
            MemorySection section = (MemorySection) value;
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : section.getKeys(false)) {
                out.put(key, toPlain(section.get(key)));
            }
            return out;
        }
        if (value instanceof Location) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(TYPE_KEY, LOCATION_TYPE);
            out.putAll(((Location) value).serialize());
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object object : (List<?>) value) {
                out.add(toPlain(object));
            }
            return out;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object fromPlain(Object value) {
        if (value instanceof Map && LOCATION_TYPE.equals(((Map<?, ?>) value).get(TYPE_KEY))) {
            return Location.deserialize((Map<String, Object>) value);
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(entry.getKey()), fromPlain(entry.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object object : (List<?>) value) {
                out.add(fromPlain(object));
            }
            return out;
        }
        return value;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return config;
    }
}
