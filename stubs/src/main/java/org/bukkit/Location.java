/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.block.Block;

public class Location implements Cloneable {
    private World world;
    private double x;
    private double y;
    private double z;
    private float pitch;
    private float yaw;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public Block getBlock() {
        return world.getBlockAt(this);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public int getBlockX() {
        return locToBlock(x);
    }

    public int getBlockY() {
        return locToBlock(y);
    }

    public int getBlockZ() {
        return locToBlock(z);
    }

    public static int locToBlock(double loc) {
        return (int) Math.floor(loc);
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public double distanceSquared(Location o) {
        if (o == null || o.getWorld() == null || world == null || o.getWorld() != world) {
            throw new IllegalArgumentException("Cannot measure distance between worlds");
        }
        return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
    }

    public Map<String, Object> serialize() {
        Map<String, Object> data = new LinkedHashMap<>();
        // A null world is stored as a "world" entry with a null value; Bukkit's serialize leaves
        // the "world" key out instead.
        data.put("world", world == null ? null : world.getName());
        data.put("x", x);
        data.put("y", y);
        data.put("z", z);
        data.put("pitch", pitch);
        data.put("yaw", yaw);
        return data;
    }

    public static Location deserialize(Map<String, Object> args) {
        Object worldName = args.get("world");
        // An unknown world name gives a location with a null world here, where Bukkit throws
        // IllegalArgumentException.
        World world = worldName == null ? null : Bukkit.getWorld(worldName.toString());
        return new Location(world, ((Number) args.get("x")).doubleValue(), ((Number) args.get("y")).doubleValue(),
                ((Number) args.get("z")).doubleValue(), ((Number) args.get("yaw")).floatValue(), ((Number) args.get("pitch")).floatValue());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Location)) {
            return false;
        }
        Location o = (Location) obj;
        // Coordinates and angles are compared with ==, so 0.0 equals -0.0 and NaN never matches;
        // Bukkit compares their bit patterns instead.
        return Objects.equals(world, o.world) && x == o.x && y == o.y && z == o.z && yaw == o.yaw && pitch == o.pitch;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z, yaw, pitch);
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
    }
}
