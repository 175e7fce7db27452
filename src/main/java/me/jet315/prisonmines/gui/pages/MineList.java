/*
 * Lists every active mine on numbered 54-slot pages, with 45 mine buttons per page and a pane bar
 * along the bottom row. Next and previous buttons on that bar move between pages. Each mine
 * button's action is the mine's custom name, which a click resolves back through the mine manager.
 * A plain left click opens that mine's panel, and a plain right click teleports the player to its
 * spawn.
 */
package me.jet315.prisonmines.gui.pages;

import java.util.Collection;

import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.gui.InventoryBuilder;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class MineList extends Page {

    /**
     * The list does not belong to any single mine, so no mine is passed in.
     */
    public MineList(Player player, GUIManager guiManager, MineManager mineManager) {
        super(player, guiManager, mineManager);
        createInventory(null);
    }

    @Override
    protected void createInventory(Mine mine) {
        final Collection<Mine> activeMines = getMineManager().getActiveMines().values();
        // Builds pages 0 through size / 44 inclusive. Each page is filled with panes in slots 45
        // to 53 before any buttons are placed.
        for (int i = 0; i <= (activeMines.size() / 44); i++) {
            getPages().put(i, new InventoryBuilder(getPlayer(), "&cMine List", 54).
                    setItemList(45, 53, new GUIItem(XMaterial.GREEN_STAINED_GLASS_PANE, -1, -1)
                            .setDisplayName(" ").toItemStack())
                    .toInventory());
            // Next is added while a later page holds mines. With 100 mines, 99/45 = 2, so pages 0
            // and 1 get Next; with 45, 44/45 = 0, so none does.
            if (((activeMines.size() - 1) / 45) > i) {
                GUIItem nextButton = new GUIItem(XMaterial.PAPER, i, 53).setDisplayName("&bPage »").setLore(" ", "&7Click to view next page").setAction("next");
                super.getGuiItemArrayList().add(nextButton);
                getPages().get(i).setItem(53, nextButton.toItemStack());
            }
            // Every page after the first gets a previous button at slot 47, over the pane that was
            // there.
            if (i >= 1) {
                GUIItem backButton = new GUIItem(XMaterial.PAPER, i, 47).setDisplayName("&b« Page").setLore(" ", "&7Click to view the page before").setAction("back");
                super.getGuiItemArrayList().add(backButton);
                getPages().get(i).setItem(47, backButton.toItemStack());
            }
        }
        // Mines fill slots 0 to 44 and then wrap to the next page. Example: the 50th mine (index
        // 49) goes to page 1, slot 4.
        int pageToPlaceIn = 0;
        int slotToPutIn = 0;
        for (Mine mineInArray : activeMines) {
            GUIItem mineButton = new GUIItem(XMaterial.STONE, pageToPlaceIn, slotToPutIn).setDisplayName(ChatColor.AQUA + mineInArray.getCustomName() + ChatColor.YELLOW + " Mine")
                    .setLore(" ", "&aLeft-Click &7to open Mine Panel for &b" + mineInArray.getCustomName(), "&aRight-Click &7to &bteleport&7 to the mine").setAction(mineInArray.getCustomName());
            super.getGuiItemArrayList().add(mineButton);
            getPages().get(pageToPlaceIn).setItem(slotToPutIn, mineButton.toItemStack());
            slotToPutIn++;
            if (slotToPutIn >= 45) {
                slotToPutIn = 0;
                pageToPlaceIn++;
            }
        }
    }

    @Override
    public Inventory getInventory(int page) {
        return super.getPages().get(page);
    }

    @Override
    public void executeClick(InventoryClickEvent e) {
        e.setCancelled(true);
        // Buttons are matched on the page the player is viewing, so the same slot on different
        // pages gives different buttons.
        int page = super.getPageUserIsViewing();
        Inventory inventory = getInventory(page);
        if (inventory == null) {
            return;
        }
        GUIItem itemClicked = null;
        for (GUIItem item : super.getGuiItemArrayList()) {
            if (item.getPage() == page && item.getSlotID() == e.getRawSlot()) {
                itemClicked = item;
                break;
            }
        }
        if (itemClicked == null || itemClicked.getAction() == null) {
            return;
        }
        // Next moves one page forward and back moves one page back, each by reopening through the
        // base page.
        if (itemClicked.getAction() == "next") {
            e.getWhoClicked().closeInventory();
            super.openInventory(page + 1);
            return;
        }
        if (itemClicked.getAction() == "back") {
            e.getWhoClicked().closeInventory();
            super.openInventory(page - 1);
            return;
        }
        // Any other action is a mine's custom name.
        final Mine mine = getMineManager().getMineByName(itemClicked.getAction());
        // The list closes on any mine click. The match below is on exact click types, so a shift
        // click only closes the list.
        e.getWhoClicked().closeInventory();
        if (mine == null) {
            return;
        }
        if (e.getClick() == ClickType.RIGHT) {
            if (mine.getSpawnLocation() != null) {
                e.getWhoClicked().teleport(mine.getSpawnLocation());
                e.getWhoClicked().sendMessage(ChatColor.GREEN + "You have been teleported to " + ChatColor.AQUA + mine.getCustomName() + ChatColor.GREEN + " mine's spawn location.");
            } else {
                e.getWhoClicked().sendMessage(ChatColor.GREEN + "This mine appears not to have a spawn location setup!");
            }
            return;
        }
        if (e.getClick() == ClickType.LEFT) {
            final MinePanel minePanel = new MinePanel(getPlayer(), getGuiManager(), getMineManager(), mine);
            minePanel.openInventory(0);
        }
        return;

    }
}
