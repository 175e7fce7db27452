/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Holds the parsed YAML map and reads each field from it on demand. It does not check the name's
 * characters, and does not turn spaces into underscores, unlike Bukkit.
 */
public final class PluginDescriptionFile {
    private final Map<?, ?> map;

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        try {
            map = (Map<?, ?>) new Yaml().load(stream);
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException(e, "invalid plugin.yml");
        }
        // A document that parses to something other than a map throws ClassCastException at the
        // cast, not this exception.
        if (map == null || map.get("name") == null || map.get("main") == null || map.get("version") == null) {
            throw new InvalidDescriptionException(null, "name, main and version are required");
        }
    }

    public String getName() {
        return map.get("name").toString();
    }

    public String getVersion() {
        return map.get("version").toString();
    }

    public String getMain() {
        return map.get("main").toString();
    }

    public String getDescription() {
        return map.get("description") == null ? null : map.get("description").toString();
    }

    public String getWebsite() {
        return map.get("website") == null ? null : map.get("website").toString();
    }

    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        if (map.get("author") != null) {
            authors.add(map.get("author").toString());
        }
        if (map.get("authors") instanceof List) {
            for (Object author : (List<?>) map.get("authors")) {
                authors.add(author.toString());
            }
        }
        return authors;
    }

    public List<String> getDepend() {
        return names("depend");
    }

    public List<String> getSoftDepend() {
        return names("softdepend");
    }

    private List<String> names(String key) {
        List<String> names = new ArrayList<>();
        if (map.get(key) instanceof List) {
            for (Object name : (List<?>) map.get(key)) {
                names.add(name.toString());
            }
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = map.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : new LinkedHashMap<>();
    }

    public String getFullName() {
        return getName() + " v" + getVersion();
    }
}
