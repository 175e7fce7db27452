/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit;

public enum Material {
    AIR(true, 0),
    STONE(true, 0),
    GRANITE(true, 0),
    DIORITE(true, 0),
    ANDESITE(true, 0),
    DEEPSLATE(true, 0),
    DIRT(true, 0),
    GRASS_BLOCK(true, 0),
    COBBLESTONE(true, 0),
    OAK_PLANKS(true, 0),
    OAK_LOG(true, 0),
    BEDROCK(true, 0),
    SAND(true, 0),
    GRAVEL(true, 0),
    GOLD_ORE(true, 0),
    IRON_ORE(true, 0),
    COAL_ORE(true, 0),
    LAPIS_ORE(true, 0),
    DIAMOND_ORE(true, 0),
    EMERALD_ORE(true, 0),
    REDSTONE_ORE(true, 0),
    NETHER_QUARTZ_ORE(true, 0),
    COPPER_ORE(true, 0),
    OBSIDIAN(true, 0),
    GLASS(true, 0),
    NETHERRACK(true, 0),
    END_STONE(true, 0),
    IRON_BLOCK(true, 0),
    GOLD_BLOCK(true, 0),
    DIAMOND_BLOCK(true, 0),
    EMERALD_BLOCK(true, 0),
    COAL_BLOCK(true, 0),
    LAPIS_BLOCK(true, 0),
    REDSTONE_BLOCK(true, 0),
    QUARTZ_BLOCK(true, 0),
    BRICKS(true, 0),
    SANDSTONE(true, 0),
    TERRACOTTA(true, 0),
    CLAY(true, 0),
    PRISMARINE(true, 0),
    WHITE_WOOL(true, 0),
    GREEN_WOOL(true, 0),
    NOTE_BLOCK(true, 0),
    BEACON(true, 0),
    HOPPER(true, 0),
    LEVER(true, 0),
    STONE_BUTTON(true, 0),
    OAK_SAPLING(true, 0),
    OAK_SIGN(true, 0),
    BARRIER(true, 0),
    COMPARATOR(true, 0),
    GRAY_STAINED_GLASS_PANE(true, 0),
    GREEN_STAINED_GLASS_PANE(true, 0),
    RED_STAINED_GLASS_PANE(true, 0),
    STICK(false, 0),
    PAPER(false, 0),
    CLOCK(false, 0),
    COMPASS(false, 0),
    FEATHER(false, 0),
    FIREWORK_ROCKET(false, 0),
    GLOWSTONE_DUST(false, 0),
    LAVA_BUCKET(false, 0),
    WATER_BUCKET(false, 0),
    LIME_DYE(false, 0),
    RED_DYE(false, 0),
    NAME_TAG(false, 0),
    NETHER_STAR(false, 0),
    REDSTONE(false, 0),
    COAL(false, 0),
    DIAMOND(false, 0),
    EMERALD(false, 0),
    IRON_INGOT(false, 0),
    GOLD_INGOT(false, 0),
    WOODEN_PICKAXE(false, 59),
    STONE_PICKAXE(false, 131),
    IRON_PICKAXE(false, 250),
    GOLDEN_PICKAXE(false, 32),
    DIAMOND_PICKAXE(false, 1561);

    private final boolean block;
    private final short maxDurability;

    Material(boolean block, int maxDurability) {
        this.block = block;
        this.maxDurability = (short) maxDurability;
    }

    @Deprecated
    public int getId() {
        return ordinal();
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Material matchMaterial(String name) {
        String filtered = name.toUpperCase(java.util.Locale.ENGLISH).replaceAll("\\s+", "_").replaceAll("\\W", "");
        if (filtered.startsWith("MINECRAFT_")) {
            filtered = filtered.substring("MINECRAFT_".length());
        }
        return getMaterial(filtered);
    }
}
