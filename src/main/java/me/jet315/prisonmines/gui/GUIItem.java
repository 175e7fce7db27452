/*
 * Describes one GUI entry, placed by page and slot and built from either an XMaterial or a ready
 * ItemStack, with chainable setters for name, lore, glow and an action string. toItemStack turns
 * the description into a Bukkit ItemStack. It applies custom model data when the server or Oraxen
 * supports it, then copies the name, lore and glow onto the item meta. Colour codes are translated
 * when the name and lore are set, not when the stack is built.
 */
package me.jet315.prisonmines.gui;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.reflection.ReflectionUtils;
import me.jet315.prisonmines.utils.Utils;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUIItem {

    /**
     * Each constructor sets only one of these two; toItemStack parses xMaterial only when
     * itemStack is null.
     */
    private XMaterial xMaterial = null;
    private ItemStack itemStack = null;
    private String displayName = "";
    private List<String> lore;
    private int page;
    private int slotID;
    private String action = null;
    private boolean glow = false;
    /**
     * Zero means none, unless a string value is set and Oraxen is enabled.
     */
    private int customModelData = 0;
    private String customModelDataString = null;



    public GUIItem(Material material, int pageID, int slotID) {
        this(new ItemStack(material), pageID, slotID, 0);
    }

    public GUIItem(Material material, int pageID, int slotID, int customModelData) {
        this(new ItemStack(material), pageID, slotID, customModelData);
    }

    public GUIItem(XMaterial material, int pageID, int slotID) {
        this(material, 1, pageID, slotID, 0);
    }

    public GUIItem(XMaterial material, int pageID, int slotID, int customModelData, String customModelDataString) {
        this(material, 1, pageID, slotID, customModelData);
        this.customModelDataString = customModelDataString;
    }


    public GUIItem(XMaterial material, int amount , int pageID, int slotID, int customModelData) {
        this.xMaterial = material;
        this.slotID = slotID;
        this.page = pageID;
        this.customModelData = customModelData;
    }

    public GUIItem(ItemStack itemStack, int pageID, int slotID) {
        this.itemStack = itemStack;
        this.slotID = slotID;
        this.page = pageID;
        this.customModelData = 0;
    }

    public GUIItem(ItemStack itemStack, int pageID, int slotID, int customModelData) {
        this.itemStack = itemStack;
        this.slotID = slotID;
        this.page = pageID;
        this.customModelData = customModelData;
    }

    /**
     * Stores the numeric value 1 alongside the string, so a new-version server also gets
     * setCustomModelData(1).
     */
    public GUIItem(ItemStack itemStack, int pageID, int slotID, String customModelDataString) {
        this.itemStack = itemStack;
        this.slotID = slotID;
        this.page = pageID;
        this.customModelData = 1;
        this.customModelDataString = customModelDataString;
    }

    public GUIItem setDisplayName(String name) {
        displayName = Utils.translateColorCodes(name);
        return this;
    }

    /**
     * Translates the passed array in place and wraps it with Arrays.asList, so the lore is a
     * fixed-size list backed by the caller's array.
     */
    public GUIItem setLore(String... lore) {
        for (int i = 0; i < lore.length; i++) {
            lore[i] = Utils.translateColorCodes(lore[i]);
        }
        this.lore = Arrays.asList(lore);
        return this;
    }

    public GUIItem setGlow(boolean glow) {
        this.glow = glow;
        return this;
    }

    public ItemStack toItemStack() {
        ItemStack itemStack;
        if(this.itemStack == null){
            itemStack = this.xMaterial.parseItem();
        } else {
            // The stored stack is used as is, so each call edits and returns that same object.
            itemStack = this.itemStack;
        }
        final ItemMeta itemMeta = itemStack.getItemMeta();

        // Because && binds tighter than ||, this reads (number set and new version) or (string set
        // and Oraxen enabled); e.g. a value of 0 with a string and Oraxen enabled still calls
        // setCustomModelData(0).
        if(customModelData != 0 && ReflectionUtils.isNewVersion || (customModelDataString != null && JetsPrisonMines.getInstance().getHooks().isOraxenEnabled())){//if its not equal to 0 & this server supports the new custom model data, or Oraxen supplies it
            try {
                itemMeta.setCustomModelData(customModelData);
            }catch (Exception e){
                Bukkit.getLogger().log(Level.SEVERE,"JetsPrisonMines >> Issue while loading custom Model Data - "+e.getMessage());
            }
        }

        if (itemMeta != null) {
            itemMeta.setDisplayName(displayName);
            if (lore != null) itemMeta.setLore(lore);
            if (glow) {
                // A hidden level-1 Silk Touch, allowed past level limits by true, gives the
                // enchant shine without an enchantment line.
                itemMeta.addEnchant(Enchantment.SILK_TOUCH, 1, true);
                itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
            itemStack.setItemMeta(itemMeta);
        }
        return itemStack;
    }

    public int getSlotID(){
        return slotID;
    }

    public int getPage() {
        return page;
    }

    public String getAction() {
        return action;
    }

    public GUIItem setAction(String action) {
        this.action = action;
        return this;
    }
}
