/*
 * Stand-in server (not a real Minecraft server): an armor stand.
 */
package org.bukkit.craftbukkit.v1_20_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R3.StandInServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

/**
 * Visibility and size are only flags that describe() reports, whereas Bukkit's setters change the
 * armor stand shown in game.
 */
public class StandInArmorStand extends StandInEntity implements ArmorStand {
    private boolean visible = true;
    private boolean small;

    public StandInArmorStand(StandInServer server, Location location) {
        super(server, EntityType.ARMOR_STAND, location);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isSmall() {
        return small;
    }

    @Override
    public void setSmall(boolean small) {
        this.small = small;
    }

    @Override
    public String describe() {
        return super.describe() + (visible ? "" : " invisible") + (small ? " small" : "");
    }
}
