/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment SILK_TOUCH = new Named("SILK_TOUCH");

    public abstract String getName();

    @Override
    public String toString() {
        return "Enchantment[" + getName() + "]";
    }

    private static final class Named extends Enchantment {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
