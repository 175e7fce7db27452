/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.inventory.StandInItemMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

/**
 * Keeps type, amount, damage and meta in fields, and clones the meta on every read and write. A
 * stack with no meta hands out a fresh, empty meta object.
 */
public class ItemStack implements Cloneable {
    private Material type = Material.AIR;
    private int amount = 0;
    private short durability = 0;
    private ItemMeta meta;

    protected ItemStack() {
    }

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(ItemStack stack) {
        this.type = stack.type;
        this.amount = stack.amount;
        this.durability = stack.durability;
        this.meta = stack.meta == null ? null : stack.meta.clone();
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    @Deprecated
    public MaterialData getData() {
        return new MaterialData(type, (byte) durability);
    }

    @Deprecated
    public void setDurability(short durability) {
        this.durability = durability;
    }

    @Deprecated
    public short getDurability() {
        return durability;
    }

    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? new StandInItemMeta() : meta.clone();
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /**
     * Always returns true and keeps any meta for any type, unlike Bukkit, which returns false when
     * the meta does not fit the material.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && (stack == this || type == stack.type && durability == stack.durability && Objects.equals(meta, stack.meta));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta);
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type.name() + " x " + amount + (meta == null ? "" : ", " + meta) + "}";
    }
}
