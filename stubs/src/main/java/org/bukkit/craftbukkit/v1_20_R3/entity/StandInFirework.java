/*
 * Stand-in server (not a real Minecraft server): a firework rocket, which bursts and is gone
 * (power + 1) * 10 ticks after it is spawned.
 */
package org.bukkit.craftbukkit.v1_20_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R3.StandInServer;
import org.bukkit.craftbukkit.v1_20_R3.inventory.StandInItemMeta;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class StandInFirework extends StandInEntity implements Firework {
    private FireworkMeta meta = new StandInItemMeta();

    public StandInFirework(StandInServer server, Location location) {
        super(server, EntityType.FIREWORK, location);
    }

    @Override
    public FireworkMeta getFireworkMeta() {
        return meta.clone();
    }

    @Override
    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta.clone();
    }

    /** Called every tick; removes the rocket once it has burst. */
    public void tick(long currentTick) {
        if (currentTick - spawnTick >= (meta.getPower() + 1) * 10L) {
            remove();
        }
    }

    @Override
    public String describe() {
        return super.describe() + " power=" + meta.getPower() + " effects=" + meta.getEffects();
    }
}
