/*
 * Builds and drives the 45-slot options screen for one mine. The constructor lays out a fixed set
 * of buttons whose labels show the mine's current reset settings. executeClick maps a clicked slot
 * back to a registered button and acts on its action string. Toggle actions flip a setting on the
 * mine's reset manager, save the mine, then build and open a fresh MineOptions so the labels show
 * the new value. Other actions open sibling pages, run a reset, start a schematic copy, or hand
 * the player over to chat input through the static minPlayersHashmap.
 */
package me.jet315.prisonmines.gui.pages;

import java.util.HashMap;

import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.gui.InventoryBuilder;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.reset.ResetDirection;
import me.jet315.prisonmines.mine.reset.ResetType;
import me.jet315.prisonmines.schematic.SchematicManager;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class MineOptions extends Page {

    /**
     * Shared across all pages; maps a player to the MineOptions page that asked them to type a
     * minimum player count. executeClick adds the entry on the minplayers action, and a second
     * click by the same player replaces the earlier page because HashMap keys are unique.
     */
    public static HashMap<Player, MineOptions> minPlayersHashmap = new HashMap<Player, MineOptions>();

    /**
     * Every button label reads this mine, every toggle writes to it, and each page opened from
     * here is handed the same mine.
     */
    private Mine mine;

    public MineOptions(Player player, GUIManager guiManager, MineManager mineManager, Mine mine) {
        super(player, guiManager, mineManager);
        this.mine = mine;
        // The whole layout is built inside the constructor, so callers can open page 0 as soon as
        // the object exists.
        createInventory(mine);
    }

    @Override
    protected void createInventory(Mine mine) {
        // 45 slots make five rows of nine, so every slot number used below must stay between 0 and
        // 44.
        InventoryBuilder inventoryBuilder = new InventoryBuilder(getPlayer(), "&c&lMine Resets", 45);
        //ADD BACK BUTTON
        GUIItem overview = new GUIItem(XMaterial.PAPER,0,36).setDisplayName("&c« Mine Overview").setLore(" ","&7Click to visit the","&7Mine's Overview").setAction("back");
        // Each button is both registered and placed. executeClick finds buttons only through the
        // registered list, matching on page and slot, so the slot given to GUIItem must equal the
        // one passed to setItem or clicks on it are ignored.
        super.registerButton(overview);
        inventoryBuilder.setItem(36,overview.toItemStack());
        //ADD RESET NOW BUTTON
        GUIItem reset = new GUIItem(XMaterial.STONE_BUTTON,0, 10).setDisplayName("&e&lReset Now").setLore(" ", "&7Resets the mine").setAction("reset");
        super.registerButton(reset);
        inventoryBuilder.setItem(10, reset.toItemStack());
        //SHOW RESET TYPE BUTTON
        GUIItem resetType = new GUIItem(XMaterial.COMPARATOR,0, 12).setAction("resettype");
        // These are two separate ifs with no fallback. A reset type other than INSTANT or GRADUAL
        // leaves the item without a name or lore.
        if (mine.getResetManager().getResetType() == ResetType.INSTANT) {
            resetType.setDisplayName("&e&lReset Type: INSTANT");
            resetType.setLore(" ", "&7Instant: Will use more CPU power", "&7but the mine will reset", "&7instantly.", " ", "&7Click to change");
        }
        if (mine.getResetManager().getResetType() == ResetType.GRADUAL) {
            resetType.setDisplayName("&e&lReset Type: GRADUAL");
            resetType.setLore(" ", "&7Gradual: Will use a lot less CPU power", "&7but the mine may take a few", "&7seconds to reset, depending on size.", "&7(Recommended option)", " ", "&7(Click to toggle)");
        }
        super.registerButton(resetType);
        inventoryBuilder.setItem(12, resetType.toItemStack());
        //SHOW BROADCAST TYPE BUTTON
        GUIItem broadcast = new GUIItem(XMaterial.PAPER,0, 14).setLore(" ", "&7Click to toggle whether", "&7players in mine should", "&7receive reset messages", " ", "&7(Click to toggle)").setAction("broadcast");
        // The label is fixed when the page is built. It only changes when executeClick builds a
        // new MineOptions after toggling.
        if (mine.getResetManager().isUseMessages()) {
            broadcast.setDisplayName("&e&lBroadcast Messages: true");
        } else {
            broadcast.setDisplayName("&e&lBroadcast Messages: false");
        }
        super.registerButton(broadcast);
        inventoryBuilder.setItem(14, broadcast.toItemStack());
        //SHOW PERMISSION REQUIREMENT BUTTON
        GUIItem permission = new GUIItem(XMaterial.REDSTONE_ORE,0, 16).setLore(" ", "&7Click to toggle whether", "&7 players need a permission", "&7to break blocks", "&7in the mine", " ", "&7The permission required to mine will be:", "&7jetsprisonmines.blockbreak." + mine.getCustomName(), " ", "&7(Click to toggle)").setAction("permission");
        if (mine.getResetManager().isPermissionRequiredToMine()) {
            permission.setDisplayName("&e&lPermission Required: true");
        } else {
            permission.setDisplayName("&e&lPermission Required: false");
        }
        super.registerButton(permission);
        inventoryBuilder.setItem(16, permission.toItemStack());
        //UPDATE PERCENTAGES BUTTON
        GUIItem modifyPercentages = new GUIItem(XMaterial.HOPPER,0, 28).setDisplayName("&e&lModify Percentage Resets").setLore(" ", "&7Click to modify what percentage", "&7the mine resets at").setAction("percentages");
        super.registerButton(modifyPercentages);
        inventoryBuilder.setItem(28, modifyPercentages.toItemStack());
        //ADD TIME MODIFICATION BUTTON
        GUIItem modifyTimeReset = new GUIItem(XMaterial.CLOCK,0, 30).setDisplayName("&e&lModify Timed Resets").setLore(" ", "&7Click to modify what time", "&7the mine resets at").setAction("times");
        super.registerButton(modifyTimeReset);
        inventoryBuilder.setItem(30, modifyTimeReset.toItemStack());
        //SHOW SCHEMATIC SETTING BUTTON
        GUIItem schematic = new GUIItem(XMaterial.OAK_SAPLING,0, 32).setAction("schematic");

        // There are three states. A null manager shows the unsupported-WorldEdit message. A
        // manager with no schematic under the mine's custom name offers to enable. An existing
        // schematic offers to disable, which deletes it.
        final SchematicManager schematicManager = SchematicManager.getInstance(Bukkit.getPluginManager().getPlugin("JetsPrisonMines"));
        if(schematicManager == null){
            schematic
                    .setDisplayName("&e&lSchematic: DISABLED")
                    .setLore(" ","&7UNSUPPORTED WORLD EDIT"," ","&7> PLEASE USE WORLD EDIT 6.0 or 7.0","&7> YOUR VERSION OF WORLD EDIT IS","&7NOT SUPPORTED (FAWE PREFERRED)");
        }else if (!schematicManager.doesSchematicExist(mine.getCustomName())) {
            schematic
                    .setDisplayName("&e&lSchematic: DISABLED")
                    .setLore(" ","&7Click to enable"," ","&7>&n SELECT A MINE REGION USING WORLD EDIT","&7> When the mine resets the","&7  your current WorldEdit Selection",  "&7  will be pasted");
        }else{
            schematic
                    .setDisplayName("&e&lSchematic: ENABLED")
                    .setLore(" ","&7Click to disable"," ","&7> Schematic will be deleted");
        }

        super.registerButton(schematic);
        inventoryBuilder.setItem(32, schematic.toItemStack());

        //SHOW RESET DIRECTION BUTTON
        GUIItem resetDirection = new GUIItem(XMaterial.LEVER,0, 20).setAction("resetdirection");
        // As with the reset type, a direction other than the two checked leaves the lever unnamed.
        if (mine.getResetManager().getResetDirection() == ResetDirection.TOPTOBOTTOM) {
            resetDirection.setDisplayName("&e&lReset Direction: TOPTOBOTTOM").setLore(" ", "&7TopToBottom: The mine will reset it's blocks", "&7from top to bottom", " ", "&7(Click to toggle)");
        }
        if (mine.getResetManager().getResetDirection() == ResetDirection.BOTTOMTOTOP) {
            resetDirection.setDisplayName("&e&lReset Direction: BOTTOMTOTOP").setLore(" ", "&7BottomToTop: The mine will reset it's blocks", "&7from the bottom to the top", " ", "&7(Click to toggle)");
        }
        super.registerButton(resetDirection);
        inventoryBuilder.setItem(20, resetDirection.toItemStack());
        //ADD MIN PLAYERS TO RESET BUTTON
        GUIItem minPlayersReset = new GUIItem(XMaterial.COMPASS,0, 24).setAction("minplayers");
        // The current setting line shows Disabled for -1 and otherwise the number in yellow; a
        // value of 3 gives "&7Current Setting &e3".
        minPlayersReset.setDisplayName("&e&lMinimum Players to Reset Mine").setLore(" "
                ,"&7Click to configure the","&7minimum number of players","&7required to reset the mine"," ","&7Type -1 to disable (No minimum players)", " ","&7Current Setting " + (mine.getResetManager().getMinPlayersToReset() == -1 ? "&cDisabled" : "&e"+mine.getResetManager().getMinPlayersToReset()));
        super.registerButton(minPlayersReset);
        inventoryBuilder.setItem(24,minPlayersReset.toItemStack());

        //ADD COMMANDS BUTTON
        GUIItem commands = new GUIItem(XMaterial.OAK_SIGN,0, 34).setDisplayName("&e&lRESET COMMANDS")
                .setLore(" ","&7Click to configure"
                        ,"&7what commands are executed"
                        ,"&7when the mine resets!"," ")
                .setAction("commands");
        super.registerButton(commands);
        inventoryBuilder.setItem(34, commands.toItemStack());




        // This is the only page this class builds, which is why every caller opens page 0.
        getPages().put(0, inventoryBuilder.toInventory());
    }

    @Override
    public Inventory getInventory(int page) {
        // Returns whatever inventory was stored under that page number by createInventory.
        return super.getPages().get(page);
    }

    @Override
    public void executeClick(InventoryClickEvent e) {
        // Cancelled first, so no item can be taken or moved even when the click is then ignored.
        e.setCancelled(true);

        //makes sure the user clicked on an item in the inventory - not in their own
        if (e.getClickedInventory() instanceof PlayerInventory) {
            return;
        }

        GUIItem guiItem = null;
        // Linear search where the first match wins; a click on raw slot 12 while viewing page 0
        // finds the reset type button. Raw slots 0 to 44 belong to this 45-slot top inventory.
        for(GUIItem guiItemInArray : getGuiItemArrayList()){
            if(guiItemInArray.getPage() == getPageUserIsViewing() && guiItemInArray.getSlotID() == e.getRawSlot()){
                guiItem = guiItemInArray;
                break;
            }
        }
        if(guiItem != null){
            // The inventory closes for any registered button, including one without an action,
            // before the action runs.
            e.getWhoClicked().closeInventory();
            if(guiItem.getAction() == null){
                return;
            }
            // Actions are matched in lower case; an action string with no matching case does
            // nothing beyond the close above.
            switch (guiItem.getAction().toLowerCase()) {
                case "back":
                    e.getWhoClicked().closeInventory();
                    MinePanel minePanel = new MinePanel(getPlayer(), getGuiManager(), getMineManager(), mine);
                    minePanel.openInventory(0);
                    break;
                case "reset":
                    e.getWhoClicked().closeInventory();
                    // The confirmation message is sent right after reset(true) returns.
                    mine.reset(true);
                    e.getWhoClicked().sendMessage(ChatColor.GREEN + "The mine " + ChatColor.AQUA + mine.getCustomName() + ChatColor.GREEN + " has been reset!");
                    break;
                case "resettype":
                    e.getWhoClicked().closeInventory();
                    // INSTANT becomes GRADUAL, and any other value becomes INSTANT.
                    if (mine.getResetManager().getResetType() == ResetType.INSTANT) {
                        mine.getResetManager().setResetType(ResetType.GRADUAL);
                    } else {
                        mine.getResetManager().setResetType(ResetType.INSTANT);
                    }
                    // Saving before rebuilding keeps the stored setting in step with the label the
                    // player is about to see.
                    mine.save();
                    // A new instance is needed because labels are computed only during
                    // construction; reopening this one would show the old value.
                    MineOptions mineResetsRT = new MineOptions(getPlayer(), getGuiManager(), getMineManager(), mine);
                    mineResetsRT.openInventory(0);
                    break;
                case "broadcast":
                    e.getWhoClicked().closeInventory();
                    // Flips the message flag, then saves and rebuilds the page the same way as the
                    // reset type toggle.
                    if (mine.getResetManager().isUseMessages()) {
                        mine.getResetManager().setUseMessages(false);
                    } else {
                        mine.getResetManager().setUseMessages(true);
                    }
                    mine.save();
                    MineOptions mineResetsBC = new MineOptions(getPlayer(), getGuiManager(), getMineManager(), mine);
                    mineResetsBC.openInventory(0);
                    break;
                case "percentages":
                    e.getWhoClicked().closeInventory();
                    MinePercentage minePercentage = new MinePercentage(getPlayer(), getGuiManager(), getMineManager(), mine);
                    minePercentage.openInventory(0);
                    break;
                case "resetdirection":
                    e.getWhoClicked().closeInventory();
                    // BOTTOMTOTOP becomes TOPTOBOTTOM, and any other value becomes BOTTOMTOTOP.
                    if (mine.getResetManager().getResetDirection() == ResetDirection.BOTTOMTOTOP) {
                        mine.getResetManager().setResetDirection(ResetDirection.TOPTOBOTTOM);
                    } else {
                        mine.getResetManager().setResetDirection(ResetDirection.BOTTOMTOTOP);
                    }
                    mine.save();
                    MineOptions mineResetsD = new MineOptions(getPlayer(), getGuiManager(), getMineManager(), mine);
                    mineResetsD.openInventory(0);
                    break;
                case "permission":
                    e.getWhoClicked().closeInventory();
                    // Flips whether breaking blocks needs the node shown in the lore, then saves
                    // and rebuilds.
                    if (mine.getResetManager().isPermissionRequiredToMine()) {
                        mine.getResetManager().setPermissionRequiredToMine(false);
                    } else {
                        mine.getResetManager().setPermissionRequiredToMine(true);
                    }
                    mine.save();
                    MineOptions mineResetsP = new MineOptions(getPlayer(), getGuiManager(), getMineManager(), mine);
                    mineResetsP.openInventory(0);
                    break;
                case "schematic":
                    e.getWhoClicked().closeInventory();
                    final SchematicManager schem = SchematicManager.getInstance(null);
                    // Without a schematic manager the player only gets the error message, and the
                    // page is not reopened.
                    if(schem== null){
                        e.getWhoClicked().sendMessage(ChatColor.RED + "Your WorldEdit plugin does not support Schematics that are compatible with JetsPrisonMines, please would WorldEdit 6 or 7, depending on server version");
                        e.getWhoClicked().closeInventory();
                        return;
                    }
                    // An existing schematic for this mine's custom name is deleted and the stored
                    // schematic location cleared, then the page is rebuilt to show DISABLED.
                    if (schem.doesSchematicExist(mine.getCustomName())) {
                        schem.deleteSchem(mine.getCustomName());
                        mine.getResetManager().setSchematicLocation(null);
                        MineOptions mineResetsSchem = new MineOptions(getPlayer(), getGuiManager(), getMineManager(), mine);
                        mineResetsSchem.openInventory(0);
                    } else {
                        e.getWhoClicked().sendMessage(ChatColor.GREEN + "Blocks within the region are being copied.. ");
                        // The paste location is taken from where the player stands. The player
                        // then runs the command with performCommand, which adds the leading slash,
                        // so the server sees WorldEdit's //copy on their current selection.
                        mine.getResetManager().setSchematicLocation(e.getWhoClicked().getLocation());
                        ((Player) e.getWhoClicked()).performCommand("/copy");
                        // Waits 30 server ticks so the copy can finish, then saves the schematic
                        // under the mine's custom name and reopens a fresh page. The runnable
                        // keeps using the click event's player at that later time.
                        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin("JetsPrisonMines"), new Runnable() {
                            @Override
                            public void run() {
                                schem.saveSchematic((Player)e.getWhoClicked(), mine.getCustomName());
                                e.getWhoClicked().sendMessage(ChatColor.GREEN + "Schematic saved!");
                                MineOptions mineResetsSchem = new MineOptions(getPlayer(), getGuiManager(), getMineManager(), mine);
                                mineResetsSchem.openInventory(0);
                            }
                        }, 30L);
                    }



                    break;
                case "times":
                    e.getWhoClicked().closeInventory();
                    MineTime mineTime = new MineTime(getPlayer(), getGuiManager(), getMineManager(), mine);
                    mineTime.openInventory(0);
                    break;
                case "minplayers":
                    e.getWhoClicked().closeInventory();
                    // No page is reopened here; the player's next chat line is expected to carry
                    // the number, -1 or cancel.
                    e.getWhoClicked().sendMessage(ChatColor.GREEN + "Please type the minimum required players to reset this mine...");
                    e.getWhoClicked().sendMessage(ChatColor.GREEN + "Type "+ChatColor.RED+"-1"+ChatColor.GREEN+" to disable this option, or "+ChatColor.RED+"cancel" + ChatColor.GREEN+ " to cancel");
                    // Stores this page, not a new one, so whoever handles the reply reaches the
                    // same mine through getMine.
                    minPlayersHashmap.put((Player)e.getWhoClicked(), this);
                    break;

                case "commands":
                    e.getWhoClicked().closeInventory();
                    // Opens the reset commands page for the same mine, starting at page 0.
                    MineResetCommands commands = new MineResetCommands(getPlayer(), getGuiManager(), getMineManager(), mine);
                    commands.openInventory(0);
                    break;
            }
        }
    }

    /**
     * Lets code holding a MineOptions taken from minPlayersHashmap reach the mine it was built
     * for.
     */
    public Mine getMine() {
        return mine;
    }
}
