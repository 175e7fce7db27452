/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final String path;

    protected MemorySection() {
        this.path = "";
    }

    protected MemorySection(String path) {
        this.path = path;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (String key : ((MemorySection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    /**
     * This stub has no defaults, so contains and isSet agree; in Bukkit, contains also sees
     * default values and isSet by default does not.
     */
    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public boolean isSet(String path) {
        return get(path) != null;
    }

    /**
     * A missing path gives null here, where Bukkit falls back to the root's defaults.
     */
    @Override
    public Object get(String path) {
        return get(path, null);
    }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) {
            return this;
        }
        // Paths always split on '.', where Bukkit uses the root's configurable path separator.
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object value = map.get(path);
            return value == null ? def : value;
        }
        Object section = map.get(path.substring(0, dot));
        return section instanceof MemorySection ? ((MemorySection) section).get(path.substring(dot + 1), def) : def;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else if (value instanceof Map) {
                MemorySection section = (MemorySection) createSection(path);
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    section.set(String.valueOf(entry.getKey()), entry.getValue());
                }
            } else {
                map.put(path, value);
            }
            return;
        }
        String key = path.substring(0, dot);
        Object section = map.get(key);
        if (!(section instanceof MemorySection)) {
            if (value == null) {
                return;
            }
            section = createSection(key);
        }
        ((MemorySection) section).set(path.substring(dot + 1), value);
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            Object section = get(path.substring(0, dot));
            if (!(section instanceof MemorySection)) {
                section = createSection(path.substring(0, dot));
            }
            return ((MemorySection) section).createSection(path.substring(dot + 1));
        }
        MemorySection section = new MemorySection(this.path.isEmpty() ? path : this.path + "." + path);
        map.put(path, section);
        return section;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null ? value.toString() : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public double getDouble(String path) {
        return getDouble(path, 0);
    }

    @Override
    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    @Override
    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object object : list) {
                if (object instanceof String || object instanceof Number || object instanceof Boolean || object instanceof Character) {
                    result.add(String.valueOf(object));
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + path + "']";
    }
}
