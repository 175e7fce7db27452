/*
 * Builds the main 45-slot control panel for one mine and routes clicks from it to the other mine
 * pages. The constructor fills all slots with grey panes, then overwrites chosen slots with
 * buttons that are added straight to the inherited button list. executeClick finds the clicked
 * button in that list by page and raw slot and switches on its action. Spawn and delete act in
 * place depending on the click type, while the other actions open a new page for the same mine.
 */
package me.jet315.prisonmines.gui.pages;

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
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class MinePanel extends Page {


    /**
     * The mine shown here; each page opened from the panel is built for this same mine.
     */
    private Mine mine;

    public MinePanel(Player player, GUIManager guiManager, MineManager mineManager, Mine mine){
        super(player, guiManager, mineManager);
        this.mine = mine;
        createInventory(mine);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void createInventory(Mine mine){
        // Filler panes use slot -1 and are never added to the button list, so clicks on them match
        // nothing and are only cancelled.
        ItemStack fillerItem = new GUIItem(XMaterial.GRAY_STAINED_GLASS_PANE,0,-1)
                .setDisplayName(" ").toItemStack();

        // The ranges 0 to 8, 36 to 44 and 9 to 35 together cover all 45 slots with a blank-named
        // grey pane.
        InventoryBuilder inventoryBuilder = new InventoryBuilder(getPlayer(), "&bMine Panel &c" + mine.getCustomName(), 45)
                .setItemList(0, 8, fillerItem)
                .setItemList(36, 44, new GUIItem(XMaterial.GRAY_STAINED_GLASS_PANE,0,-1)
                        .setDisplayName(" ").toItemStack())
                .setItemList(9, 35, fillerItem);

        // For x of 9, 18, 27 and 36 this sets slots 9, 18, 27, 36 and 8, 17, 26, 35, the left and
        // right edges of the rows.
        for (int x = 9; x<=36;x+=9){
            inventoryBuilder.setItem(x, fillerItem);
            inventoryBuilder.setItem(x-1, fillerItem);
        }

        //ADD BACK BUTTON
        GUIItem overview = new GUIItem(XMaterial.PAPER,0,36).setDisplayName("&c« Mine Overview").setLore(" ","&7Click to visit the","&7Mine's Overview").setAction("back");
        // Buttons go straight into the inherited list that executeClick searches. They are placed
        // after the fillers, so setItem replaces the pane in each button slot, such as 36 here.
        super.getGuiItemArrayList().add(overview);
        inventoryBuilder.setItem(36,overview.toItemStack());

        //ADD BLOCKS BUTTON
        GUIItem blocks = new GUIItem(XMaterial.DIAMOND_ORE,0,11).setDisplayName("&eBlock Percentages").setLore(" ","&7Click to modify the blocks","&7found in this mine!").setAction("blocks");
        super.getGuiItemArrayList().add(blocks);
        inventoryBuilder.setItem(11,blocks.toItemStack());

        //PLAYER EFFECTS Button
        GUIItem playerEffects = new GUIItem(XMaterial.NETHER_STAR,0,15).setDisplayName("&eMine Player Effects").setLore(" ","&7Click to modify the effects given","&7to players in this mine!").setAction("playereffects");
        super.getGuiItemArrayList().add(playerEffects);
        inventoryBuilder.setItem(15,playerEffects.toItemStack());

        //ADD SPAWN BUTTON
        GUIItem spawnItem = new GUIItem(XMaterial.BEACON,0,13).setDisplayName("&eMine Spawn Location").setLore(" ","&7Click to teleport to","&7the mine's spawn!", " ", "&7(Shift-Click to set spawn on", "&7your location!)").setAction("spawn");
        super.getGuiItemArrayList().add(spawnItem);
        inventoryBuilder.setItem(13, spawnItem.toItemStack());

        //ADD MINE OPTIONS BUTTON
        GUIItem resetOptions = new GUIItem(XMaterial.COMPARATOR, 0, 29).setDisplayName("&eMine Options").setLore(" ","&7Click to modify the","&7mine's option!").setAction("options");
        super.getGuiItemArrayList().add(resetOptions);
        inventoryBuilder.setItem(29, resetOptions.toItemStack());


        //ADD MINE EFFECTS BUTTON
        GUIItem mineEffects = new GUIItem(XMaterial.FIREWORK_ROCKET, 0,31).setDisplayName("&eMine Effects").setLore(" ","&7Click to modify what effects","&7occur when the mine resets!").setAction("mineeffects");
        super.getGuiItemArrayList().add(mineEffects);
        inventoryBuilder.setItem(31, mineEffects.toItemStack());

        //ADD MINE STATS BUTTON
        GUIItem stats = new GUIItem(XMaterial.OAK_SIGN, 0, 33).setDisplayName("&eMine Stats").setLore(" ","&7Click to view holograms","&7you can place down!").setAction("stats");
        super.getGuiItemArrayList().add(stats);
        inventoryBuilder.setItem(33, stats.toItemStack());

        //ADD MINE DELETION BUTTON
        GUIItem delete = new GUIItem(XMaterial.BARRIER,0,44).setDisplayName("&c&lDELETE MINE").setLore(" ","&7There is no going back once","&7you click this option!", " ", "&7(Shift + Right-Click)").setAction("delete");
        super.getGuiItemArrayList().add(delete);
        inventoryBuilder.setItem(44, delete.toItemStack());




        // The only page this panel builds; callers always open page 0.
        getPages().put(0, inventoryBuilder.toInventory());
    }

    @Override
    public Inventory getInventory(int page) {
        return super.getPages().get(page);
    }

    @Override
    public void executeClick(InventoryClickEvent e) {
        e.setCancelled(true);

        //makes sure the user clicked on an item in the inventory - not in their own
        if (e.getClickedInventory() instanceof PlayerInventory) {
            return;
        }

        GUIItem guiItem = null;
        for(GUIItem guiItemInArray : getGuiItemArrayList()){
            // Matches on the page being viewed and the raw slot, so a click on slot 29 opens the
            // options page and a click on a pane finds nothing.
            if(guiItemInArray.getPage() == getPageUserIsViewing() && guiItemInArray.getSlotID() == e.getRawSlot()){
                guiItem = guiItemInArray;
                break;
            }
        }
        // Unlike MineOptions, a button with a null action is skipped here without closing the
        // inventory.
        if(guiItem != null && guiItem.getAction() != null){
            e.getWhoClicked().closeInventory();
            switch (guiItem.getAction().toLowerCase()){
                case "back":
                    MineList mineList = new MineList(getPlayer(), getGuiManager(),getMineManager());
                    mineList.openInventory(0);
                    break;
                case "blocks":
                    MineBlocks mineBlocks = new MineBlocks(getPlayer(), getGuiManager(),getMineManager(), mine);
                    mineBlocks.openInventory(0);
                    break;
                case "spawn":
                    //check if shift clicked
                    if(e.getClick().isShiftClick()){
                        e.getWhoClicked().sendMessage(ChatColor.GREEN + "Spawn location for Mine " + ChatColor.AQUA + mine.getCustomName() + ChatColor.GREEN + " has been set!");
                        mine.setSpawnLocation(e.getWhoClicked().getLocation());
                        mine.save();
                        return;
                    }
                    // A plain click with no spawn set only explains how to set one.
                    if(mine.getSpawnLocation() == null){
                        e.getWhoClicked().sendMessage(ChatColor.RED + "The spawn location for Mine " + ChatColor.AQUA + mine.getCustomName() + ChatColor.RED + " does not exist! (Shift click to set one!)");
                        return;
                    }
                    e.getWhoClicked().teleport(mine.getSpawnLocation());
                    e.getWhoClicked().sendMessage(ChatColor.GREEN + "Whoosh!");
                    break;
                case "options":
                    MineOptions mineOptions = new MineOptions(getPlayer(), getGuiManager(),getMineManager(), mine);
                    mineOptions.openInventory(0);
                    break;
                case "stats":
                    MineStats mineStats = new MineStats(getPlayer(), getGuiManager(),getMineManager(), mine);
                    mineStats.openInventory(0);
                    break;

                case "playereffects":
                    MinePlayerEffects minePlayerEffects = new MinePlayerEffects(getPlayer(), getGuiManager(),getMineManager(), mine);
                    minePlayerEffects.openInventory(0);
                    break;
                case "mineeffects":
                    MineEffects mineEffects = new MineEffects(getPlayer(), getGuiManager(),getMineManager(), mine);
                    mineEffects.openInventory(0);
                    break;
                case "delete":
                    //Make sure player has perms & shift-clicked
                    if(e.getClick() == ClickType.SHIFT_RIGHT){
                        if(e.getWhoClicked().hasPermission("prisonmines.admin.delete")){
                            // The mine is removed through the manager by its custom name, and no
                            // page is reopened afterwards.
                            getMineManager().deleteMine(mine.getCustomName());
                            e.getWhoClicked().sendMessage(ChatColor.GREEN+"This mine has been deleted!");
                        }else{
                            e.getWhoClicked().sendMessage(ChatColor.RED+"You do not have permissions for this..");
                        }
                    }else{
                        e.getWhoClicked().sendMessage(ChatColor.RED+"Shift + Right click to use this button to delete the mine (Or use the command)");
                    }
                    break;
            }
        }
    }
}
