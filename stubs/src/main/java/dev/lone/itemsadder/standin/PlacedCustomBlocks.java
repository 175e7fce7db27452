/*
 * Stand-in for ItemsAdder (not the real one): which world positions hold a custom block placed
 * through CustomBlock.place, by world name and block coordinates. A record counts only while the
 * world block there still has the custom block's base material; otherwise it is dropped.
 */
package dev.lone.itemsadder.standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public final class PlacedCustomBlocks {
    private static final Map<Position, String> placed = new ConcurrentHashMap<>();

    private PlacedCustomBlocks() {
    }

    public static void remember(Location location, String namespacedId) {
        Position position = Position.of(location);
        if (position != null) {
            placed.put(position, namespacedId);
        }
    }

    /**
     * The namespaced id of the custom block at the location, or null. A record whose id is no
     * longer registered, or whose block was changed to another material, is dropped here.
     */
    public static String getId(Location location) {
        Position position = Position.of(location);
        if (position == null) {
            return null;
        }
        String namespacedId = placed.get(position);
        if (namespacedId == null) {
            return null;
        }
        CustomItem item = CustomItemRegistry.get(namespacedId);
        if (item == null || location.getBlock().getType() != item.getMaterial()) {
            placed.remove(position, namespacedId);
            return null;
        }
        return namespacedId;
    }

    /**
     * Drops the record at the location when the block there is no longer that custom block.
     */
    public static void forgetIfGone(Location location) {
        getId(location);
    }

    public static void forget(Location location) {
        Position position = Position.of(location);
        if (position != null) {
            placed.remove(position);
        }
    }

    public static boolean isEmpty() {
        return placed.isEmpty();
    }

    public static void clear() {
        placed.clear();
    }

    /**
     * Reads the records a previous run saved. Lines are {@code world;x;y;z;namespace:id}.
     */
    public static int load(File file) throws IOException, InvalidConfigurationException {
        if (!file.exists()) {
            return 0;
        }
        YamlConfiguration config = new YamlConfiguration();
        config.load(file);
        int count = 0;
        for (String line : config.getStringList("blocks")) {
            String[] parts = line.split(";");
            if (parts.length < 5) {
                continue;
            }
            // The world name may itself hold ';', so the fields are taken from the end.
            int n = parts.length;
            try {
                String world = String.join(";", Arrays.copyOfRange(parts, 0, n - 4));
                Position position = new Position(world, Integer.parseInt(parts[n - 4]), Integer.parseInt(parts[n - 3]), Integer.parseInt(parts[n - 2]));
                placed.put(position, parts[n - 1]);
                count++;
            } catch (NumberFormatException ignored) {
            }
        }
        return count;
    }

    public static void save(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<Position, String> entry : placed.entrySet()) {
            Position position = entry.getKey();
            lines.add(position.world + ";" + position.x + ";" + position.y + ";" + position.z + ";" + entry.getValue());
        }
        YamlConfiguration config = new YamlConfiguration();
        config.set("blocks", lines);
        config.save(file);
    }

    private static final class Position {
        private final String world;
        private final int x;
        private final int y;
        private final int z;

        private Position(String world, int x, int y, int z) {
            this.world = world;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private static Position of(Location location) {
            if (location == null || location.getWorld() == null) {
                return null;
            }
            return new Position(location.getWorld().getName(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Position)) {
                return false;
            }
            Position o = (Position) obj;
            return world.equals(o.world) && x == o.x && y == o.y && z == o.z;
        }

        @Override
        public int hashCode() {
            return Objects.hash(world, x, y, z);
        }
    }
}
