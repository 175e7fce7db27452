/*
 * Stand-in server (not a real Minecraft server): an entity with a location, a custom name and
 * the flags the plug-in sets; living entities keep potion effects.
 */
package org.bukkit.craftbukkit.v1_20_R3.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_20_R3.StandInServer;
import org.bukkit.craftbukkit.v1_20_R3.StandInWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class StandInEntity implements LivingEntity {
    protected final StandInServer server;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Location location;
    private String customName;
    private boolean customNameVisible;
    private boolean gravity = true;
    private boolean canPickupItems = true;
    private boolean collidable = true;
    private boolean dead;
    final long spawnTick;

    protected StandInEntity(StandInServer server, EntityType type, Location location) {
        this.server = server;
        this.type = type;
        this.location = location.clone();
        this.spawnTick = server.getCurrentTick();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        // This always succeeds and only swaps the stored location, while Bukkit's teleport returns
        // false for some entities, such as one carrying passengers.
        this.location = location.clone();
        return true;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public void remove() {
        dead = true;
        ((StandInWorld) getWorld()).removeEntity(this);
    }

    @Override
    public void setCustomName(String name) {
        this.customName = name;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        this.customNameVisible = flag;
    }

    @Override
    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        // Effects are kept with no timer, so in this stub they never run out as Bukkit effects do,
        // and a new effect replaces the old one of its type.
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    @Override
    public void setCanPickupItems(boolean pickup) {
        this.canPickupItems = pickup;
    }

    @Override
    public void setCollidable(boolean collidable) {
        this.collidable = collidable;
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        return customName != null ? customName : type.name();
    }

    @Override
    public boolean hasPermission(String name) {
        // This is always false here, while a Bukkit entity still has permissions whose default is
        // true.
        return false;
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public Server getServer() {
        return server;
    }

    /** One line for the console's entities listing. */
    public String describe() {
        return type + " at " + location.getX() + "," + location.getY() + "," + location.getZ() + " name=" + customName
                + (customNameVisible ? " (name visible)" : "");
    }
}
