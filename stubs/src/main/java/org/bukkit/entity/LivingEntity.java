/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.entity;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity {
    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    boolean hasPotionEffect(PotionEffectType type);

    void setCanPickupItems(boolean pickup);

    void setCollidable(boolean collidable);
}
