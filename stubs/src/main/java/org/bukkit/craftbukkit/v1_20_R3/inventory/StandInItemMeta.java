/*
 * Stand-in server (not a real Minecraft server): item meta for every item, firework items
 * included.
 */
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.FireworkEffect;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.FireworkMeta;

public class StandInItemMeta implements FireworkMeta {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    @Override
    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        if (customModelData == null) {
            throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        }
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        this.customModelData = data;
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The level is stored whatever ignoreLevelRestriction says, while Bukkit refuses a level
        // outside the enchantment's range unless that flag is set and returns false then. Here the
        // result is true when the stored level changed: true for a new enchantment, false when
        // level 1 is added over level 1.
        return !Objects.equals(enchants.put(ench, level), level);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) {
            flags.add(flag);
        }
    }

    @Override
    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    @Override
    public List<FireworkEffect> getEffects() {
        return new ArrayList<>(effects);
    }

    @Override
    public int getPower() {
        return power;
    }

    @Override
    public void setPower(int power) {
        if (power < 0 || power > 127) {
            throw new IllegalArgumentException("Power cannot be less than zero or greater than 127");
        }
        this.power = power;
    }

    @Override
    public StandInItemMeta clone() {
        StandInItemMeta copy = new StandInItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.customModelData = customModelData;
        copy.enchants = new LinkedHashMap<>(enchants);
        copy.flags = EnumSet.noneOf(ItemFlag.class);
        copy.flags.addAll(flags);
        copy.effects = new ArrayList<>(effects);
        copy.power = power;
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StandInItemMeta)) {
            return false;
        }
        StandInItemMeta o = (StandInItemMeta) obj;
        return Objects.equals(displayName, o.displayName) && Objects.equals(lore, o.lore) && Objects.equals(customModelData, o.customModelData)
                && enchants.equals(o.enchants) && flags.equals(o.flags) && effects.equals(o.effects) && power == o.power;
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData, enchants, flags, power);
    }

    @Override
    public String toString() {
        return "meta{name=" + displayName + ", lore=" + lore + (customModelData == null ? "" : ", model=" + customModelData) + "}";
    }
}
