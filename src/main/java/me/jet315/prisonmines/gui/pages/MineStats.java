/*
 * Offers hologram tools for a mine in a 27-slot page. Three buttons place a timer, blocks-left or
 * blocks-mined hologram at the player's current position, one removes the nearest hologram, and
 * one returns to MinePanel. The page closes before any action runs, and all hologram work goes to
 * the mine's stats manager with a StatsType chosen by the clicked action.
 */
package me.jet315.prisonmines.gui.pages;

import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.gui.InventoryBuilder;
import me.jet315.prisonmines.gui.Saveable;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.stats.StatsType;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class MineStats extends Page implements Saveable {

    private Mine mine;

    public MineStats(Player player, GUIManager guiManager, MineManager mineManager,Mine mine){
        super(player,guiManager,mineManager);
        this.mine = mine;

        createInventory(mine);
    }

    @Override
    protected void createInventory(Mine mine) {
        GUIItem filler = new GUIItem(XMaterial.GRAY_STAINED_GLASS_PANE,0,-1).setDisplayName(" ");
        // The title carries the mine's custom name. Filler covers slots 0-2 and 6-17, leaving 3-5
        // for the placement buttons; slot 13 is then set to the remove button.
        InventoryBuilder inventoryBuilder = new InventoryBuilder(getPlayer(),"&7Mine Stats &b"+
                mine.getCustomName(),27)
                .setItemList(0,2,filler.toItemStack())
                .setItemList(6,17,filler.toItemStack());

        GUIItem overview = new GUIItem(XMaterial.PAPER,0,18).setDisplayName("&c« Mine Overview")
                .setLore(" ","&7Click to visit the",  "&7Mine's Overview")
                .setAction("back");
        super.registerButton(overview);
        inventoryBuilder.setItem(18,overview.toItemStack());


        GUIItem timer =  new GUIItem(XMaterial.NAME_TAG,0,3).setDisplayName("&eTime Until Reset Hologram")
                .setLore(" ","&7Click to place this hologram","&7on your current location!")
                .setAction("timer");
        GUIItem blocksLeft =  new GUIItem(XMaterial.NAME_TAG,0,4).setDisplayName("&eBlocks Left Hologram")
                .setLore(" ","&7Click to place this hologram","&7on your current location!")
                .setAction("blocksleft");
        GUIItem blocksMined =  new GUIItem(XMaterial.NAME_TAG,0,5).setDisplayName("&eBlocks Mined Hologram")
                .setLore(" ","&7Click to place this hologram","&7on your current location!")
                .setAction("blocksmined");
        
        super.registerButton(timer);
        super.registerButton(blocksLeft);
        super.registerButton(blocksMined);

        inventoryBuilder.setItem(3,timer.toItemStack());
        inventoryBuilder.setItem(4,blocksLeft.toItemStack());
        inventoryBuilder.setItem(5,blocksMined.toItemStack());

        GUIItem holoRemove = new GUIItem(XMaterial.BARRIER,0,13).setDisplayName("&eRemove the nearest Hologram")
                .setLore(" ","&7Click to remove the nearest hologram","&7located to you")
                .setAction("remove");
        super.registerButton(holoRemove);
        inventoryBuilder.setItem(13,holoRemove.toItemStack());

        // Only page 0 is built; getInventory returns null for other page numbers.
        getPages().put(0,inventoryBuilder.toInventory());


    }

    @Override
    public Inventory getInventory(int page) {
        return super.getPages().get(page);
    }

    @Override
    public void executeClick(InventoryClickEvent e) {
        // Cancelled first so no item can be taken, even when the click is ignored.
        e.setCancelled(true);
        if (e.getClickedInventory() instanceof PlayerInventory) {
            return;
        }
        GUIItem guiItem = null;
        for (GUIItem guiItemInArray : getGuiItemArrayList()) {
            // Matches on getPageUserIsViewing rather than a fixed 0, together with the raw slot.
            if (guiItemInArray.getPage() == getPageUserIsViewing()) {
                if (guiItemInArray.getSlotID() == (e.getRawSlot())) {
                    guiItem = guiItemInArray;
                    break;
                }
            }
        }
        if (guiItem != null) {
            // The page is closed before the action runs, so hologram placement uses where the
            // player stands at the moment of the click.
            e.getWhoClicked().closeInventory();
            if (guiItem.getAction() != null) {
                e.getWhoClicked().closeInventory();
                // Lowercased so action matching is case-insensitive, like the equalsIgnoreCase
                // checks on the other pages.
                switch (guiItem.getAction().toLowerCase()) {
                    case "back":
                        MinePanel minePanel = new MinePanel(getPlayer(), getGuiManager(), getMineManager(), mine);
                        minePanel.openInventory(0);
                        break;
                    case "timer":
                        mine.getStatsManager().addHologram(StatsType.HOLOGRAM_TIMER, getPlayer().getLocation());
                        break;
                    case "blocksleft":
                        mine.getStatsManager().addHologram(StatsType.HOLOGRAM_PERCENT_BLOCKS_LEFT, getPlayer().getLocation());
                        break;
                    case "blocksmined":
                        mine.getStatsManager().addHologram(StatsType.HOLOGRAM_PERCENT_BLOCKS_MINED, getPlayer().getLocation());
                        break;
                    case "remove":
                        // The search point is raised 2 blocks above the player's location, and the
                        // returned boolean picks the success or failure message.
                        if (mine.getStatsManager().removeHologram(getPlayer().getLocation().add(0, 2, 0))) {
                            e.getWhoClicked().sendMessage(ChatColor.GREEN + "Closest Hologram Removed!");
                        } else {
                            e.getWhoClicked().sendMessage(ChatColor.RED + "Could not find a hologram within 10 blocks..");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void save() {
        // Persists the mine; the hologram actions above do not call this themselves.
        mine.save();
    }
}
