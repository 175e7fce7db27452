/*
 * Lists a mine's reset commands, one paper item per command from slot 0. A back button sits at
 * slot 36 and an info button at 40 starts adding a command. Adding closes the inventory, prompts
 * in chat and records this page in the static map under the player. The mine and managers are
 * exposed through public getters. Shift-left on a listed command removes it from the reset
 * manager's command collection and opens a rebuilt page.
 */
package me.jet315.prisonmines.gui.pages;

import java.util.HashMap;

import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.gui.InventoryBuilder;
import me.jet315.prisonmines.gui.Saveable;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.utils.Utils;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class MineResetCommands extends Page implements Saveable {

    /**
     * Static, so it is shared by all pages and players. This file only puts entries in it, with
     * the player as key and this page as value.
     */
    public static HashMap<Player, MineResetCommands> commandsHashMap = new HashMap<>();

    private Mine mine;

    public MineResetCommands(Player player, GUIManager guiManager, MineManager mineManager, Mine mine) {
        super(player, guiManager, mineManager);
        this.mine = mine;

        createInventory(mine);

    }


    @Override
    protected void createInventory(Mine mine) {
        InventoryBuilder inventoryBuilder = new InventoryBuilder(getPlayer(), "&bReset Commands", 45);
        GUIItem backButton = new GUIItem(XMaterial.BARRIER, 0, 36).setDisplayName("&c« Mine options")
                .setLore(" ", "&7Click to visit the", "&7Mine options")
                .setAction("back");
        super.registerButton(backButton);
        inventoryBuilder.setItem(36, backButton.toItemStack());

        GUIItem infoButton = new GUIItem(XMaterial.PAPER, 0, 40).setDisplayName("&a&lINFO")
                .setLore(" ", "&7CLICK to add a command!", " ", "&7Shift click on a command listed", "&7above to delete it!")
                .setAction("addcommand");
        super.registerButton(infoButton);
        inventoryBuilder.setItem(40, infoButton.toItemStack());

        int i = 0;

        // The command order decides placement: the first command goes to slot 0 and is labelled
        // "1.", the second to slot 1 as "2.", and so on.
        for (String command : mine.getResetManager().getResetCommands()) {
            GUIItem item = new GUIItem(XMaterial.PAPER, 0, i).setDisplayName("&7" + (i + 1) + ".")
                    .setLore(" ", "&7Command:", "&7" + command, " ", "&7(Shift click to remove!)")
                    .setAction(command);

            super.registerButton(item);
            inventoryBuilder.setItem(i, item.toItemStack());
            i++;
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
        if (e.getClickedInventory() instanceof PlayerInventory) {
            return;
        }

        GUIItem itemClicked = null;
        for (GUIItem item : super.getGuiItemArrayList()) {
            if (item.getPage() == 0) {
                if (item.getSlotID() == (e.getRawSlot())) {
                    itemClicked = item;
                    break;
                }
            }
        }

        if (itemClicked == null) {
            return;
        }

        if (itemClicked.getAction() != null) {
            if (itemClicked.getAction().equalsIgnoreCase("back")) {
                e.getWhoClicked().closeInventory();
                MineOptions mineOptions = new MineOptions(getPlayer(), getGuiManager(), getMineManager(), mine);
                mineOptions.openInventory(0);
                return;
            }
            // The chat prompt says %MINE% will be replaced by the mine name and that "cancel"
            // aborts.
            if (itemClicked.getAction().equalsIgnoreCase("addcommand")) {
                e.getWhoClicked().closeInventory();
                e.getWhoClicked().sendMessage(Utils.translateColorCodes("&7Type the command you wish to execute upon reset (with no /), %MINE% will be replaced with the minename.. &7Type &ccancel&7 to abort process"));
                commandsHashMap.put(getPlayer(),this);
                return;
            }
        }

        // Only SHIFT_LEFT removes; shift-right and plain clicks on a command fall through to just
        // closing. Removal is by the command text, and mine.save() is not called here.
        if (e.getClick() == ClickType.SHIFT_LEFT && itemClicked.getAction() != null) {
            mine.getResetManager().getResetCommands().remove(itemClicked.getAction());
            e.getWhoClicked().closeInventory();
            MineResetCommands commands = new MineResetCommands(getPlayer(),getGuiManager(),getMineManager(),mine);
            commands.openInventory(0);
            return;
        }

        // Any other click on a registered button just closes the page.
        e.getWhoClicked().closeInventory();
    }

    @Override
    public void save() {
        mine.save();
    }
    public Mine getMine(){
        return this.mine;
    }


    public GUIManager getGUIManager(){
        return super.getGuiManager();
    }
    @Override
    public MineManager getMineManager(){
        return super.getMineManager();
    }

}
