/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
    void addEffect(FireworkEffect effect) throws IllegalArgumentException;

    List<FireworkEffect> getEffects();

    int getPower();

    void setPower(int power) throws IllegalArgumentException;

    @Override
    FireworkMeta clone();
}
