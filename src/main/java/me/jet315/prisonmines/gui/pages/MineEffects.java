/*
 * Turns the mine's effects on and off from an 18-slot screen. The constructor gives each effect
 * type a slot in declaration order, starting at slot 0. Each effect item reads its enabled state
 * from the mine's effects manager. A click toggles the effect and then opens a freshly built page
 * so the new state shows.
 */
package me.jet315.prisonmines.gui.pages;

import java.util.HashMap;

import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.gui.InventoryBuilder;
import me.jet315.prisonmines.gui.Saveable;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.effects.mineeffects.MineEffectType;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class MineEffects extends Page implements Saveable {

    private Mine mine;
    /**
     * The key is both the slot and the effect's position among the effect types, so executeClick
     * maps a raw slot straight back to its effect.
     */
    private HashMap<Integer, MineEffectType> mineEffects = new HashMap<>();

    public MineEffects(Player player, GUIManager guiManager, MineManager mineManager, Mine mine) {
        super(player, guiManager, mineManager);
        this.mine = mine;
        int counter = 0;
        for (MineEffectType mineEffectType : MineEffectType.values()) {
            mineEffects.put(counter, mineEffectType);
            counter++;
        }
        createInventory(mine);
    }

    @Override
    protected void createInventory(Mine mine) {
        // Gray panes fill all 18 slots first, and then the Back button and effect items are placed
        // over them.
        final InventoryBuilder inventoryBuilder = new InventoryBuilder(getPlayer(), "&bMine Effects", 18)
                .setItemList(0, 17, new GUIItem(XMaterial.GRAY_STAINED_GLASS_PANE, 0, -1).setDisplayName(" ").toItemStack()
                );
        GUIItem backButton = new GUIItem(XMaterial.PAPER, 0, 9).setDisplayName("&c« Mine Panel").setLore(" ", "&7Click to visit the", "&7Mine Panel").setAction("back");
        super.registerButton(backButton);
        inventoryBuilder.setItem(9, backButton.toItemStack());
        for (int key : mineEffects.keySet()) {
            MineEffectType effect = mineEffects.get(key);
            boolean enabled = mine.getEffectsManager().isMineEffectEnabled(effect);
            // Each effect's text form is split on "|" into a material constant, a display name and
            // a description. It must have at least three parts, and the first must be an XMaterial
            // constant name, or valueOf throws.
            String[] metaData = effect.toString().split("\\|");
            GUIItem item;
            if (enabled) {
                item = new GUIItem(XMaterial.valueOf(metaData[0]), 0, key).setDisplayName("&7" + metaData[1] + "&a ENABLED").setLore(" ", "&b" + metaData[2], " ", "&7Effect will be activated", "&7When mine is reset!", "&7(Click to Disable!)").setGlow(true);
            }else {
                item = new GUIItem(XMaterial.valueOf(metaData[0]), 0, key).setDisplayName("&7" + metaData[1] + "&c DISABLED").setLore(" ", "&b" + metaData[2], " ", "&7Effect will be activated", "&7When mine is reset!", "&7(Click to enable!)").setGlow(false);
            }
            super.registerButton(item);
            inventoryBuilder.setItem(key, item.toItemStack());
        }
        super.getPages().put(0, inventoryBuilder.toInventory());
    }

    @Override
    public Inventory getInventory(int page) {
        return super.getPages().get(page);
    }

    @Override
    public void executeClick(InventoryClickEvent e) {
        e.setCancelled(true);
        // Clicks in the player's own inventory are ignored.
        if (e.getClickedInventory() instanceof PlayerInventory) {
            return;
        }
        GUIItem itemClicked = null;
        for (GUIItem item : super.getGuiItemArrayList()) {
            if (item.getPage() == 0 && item.getSlotID() == e.getRawSlot()) {
                itemClicked = item;
                break;
            }
        }
        // The filler panes are not registered, so clicks on them stop here.
        if (itemClicked == null) {
            return;
        }
        if (itemClicked.getAction() != null && itemClicked.getAction().equalsIgnoreCase("back")) {
            e.getWhoClicked().closeInventory();
            final MinePanel minePanel = new MinePanel(getPlayer(), getGuiManager(), getMineManager(), mine);
            minePanel.openInventory(0);
            return;
        }
        e.getWhoClicked().closeInventory();
        // Effect items are registered at their map key, so the raw slot looks up the effect that
        // was clicked.
        final MineEffectType type = mineEffects.get(e.getRawSlot());
        mine.getEffectsManager().toggleMineEffect(type);
        System.out.println(type);
        final MineEffects mineEffects = new MineEffects(getPlayer(), getGuiManager(), getMineManager(), mine);
        mineEffects.openInventory(0);
    }

    @Override
    public void save() {
        // Saving covers the whole mine, including its effects state.
        mine.save();
    }
}
