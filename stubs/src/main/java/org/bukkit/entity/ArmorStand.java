/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
    boolean isVisible();

    void setVisible(boolean visible);

    boolean isSmall();

    void setSmall(boolean small);
}
