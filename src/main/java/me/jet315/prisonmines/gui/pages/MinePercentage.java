/*
 * Edits a mine's percentage-reset settings in a 45-slot chest page. It works on a local copy of
 * the enabled flag and the percentage, both read from the mine's reset manager when the page is
 * made. The constructor fills the slot-to-change map before createInventory lays out the toggle at
 * slot 4, the change buttons, save at 40 and back at 36. Each is registered as a button so
 * executeClick can find it by raw slot. Clicks change only the local copy and redraw slot 4 in
 * place; the reset manager is written only by the save action, and back drops the edits.
 */
package me.jet315.prisonmines.gui.pages;

import java.util.HashMap;

import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.gui.InventoryBuilder;
import me.jet315.prisonmines.gui.Saveable;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class MinePercentage extends Page implements Saveable {

    /**
     * The mine whose reset manager is read here and written back on save.
     */
    private Mine mine;
    /**
     * Working copy of the enabled flag; it changes on toggle clicks and reaches the mine only
     * through the save action.
     */
    private boolean isPercentEnabled;
    /**
     * Working copy of the reset percentage that the change buttons adjust; the toggle lore shows
     * this value rather than the stored one.
     */
    private int percentage;

    /**
     * Keys must equal the slot IDs given to the GUIItems, since clicks are resolved by slot. Adds
     * sit at 10-12 and 19-21 and removes at 14-16 and 23-25, so slots 13 and 22 stay empty as a
     * divider.
     */
    private HashMap<Integer,Integer> percentagePositions = new HashMap<>(); //Slot , Percentage change (positive adds, negative removes)

    public MinePercentage(Player player, GUIManager guiManager, MineManager mineManager,Mine mine){
        super(player,guiManager,mineManager);
        this.mine = mine;
        // Snapshot taken once; later changes to the mine made elsewhere are not picked up by this
        // page.
        this.isPercentEnabled = mine.getResetManager().isUsePercentage();
        this.percentage = mine.getResetManager().getPercentageReset();

        percentagePositions.put(10,1);
        percentagePositions.put(11,2);
        percentagePositions.put(12,5);
        percentagePositions.put(14,-1);
        percentagePositions.put(15,-2);
        percentagePositions.put(16,-5);
        percentagePositions.put(19,10);
        percentagePositions.put(20,20);
        percentagePositions.put(21,50);
        percentagePositions.put(23,-10);
        percentagePositions.put(24,-20);
        percentagePositions.put(25,-50);


        // Must run after the map is filled, otherwise no change buttons would be drawn.
        createInventory(mine);

    }

    @Override
    protected void createInventory(Mine mine) {
        // 45 slots is five rows, slots 0 to 44, which all the slot numbers below fall within.
        InventoryBuilder inventoryBuilder = new InventoryBuilder(getPlayer(),"&cModify Percentage",45);

        GUIItem button;

        if(isPercentEnabled){
            button = new GUIItem(XMaterial.LIME_DYE,0,4).setDisplayName("&a&lPercentage Resets Enabled")
                    .setLore(" ",
                            "&7Currently the mine will",
                            "&7reset at &b"+percentage+"%",
                            " ",
                            "&c(Click to disable Percentage Resets)"
                    );
        }else{
            button = new GUIItem(XMaterial.RED_DYE,0,4).setDisplayName("&c&lPercentage Resets Disabled")
                    .setLore(" ",
                            "&a(Click to enable Percentage Resets)"
                    );
        }

        // executeClick compares this action text case-insensitively to decide what a click does.
        button.setAction("toggle");
        super.registerButton(button);
        inventoryBuilder.setItem(4,button.toItemStack());

        GUIItem saveButton = new GUIItem(XMaterial.GREEN_WOOL,0,40).setDisplayName("&aSave")
                .setLore("&7Click to save","&7the current chance")
                .setAction("save");
        super.registerButton(saveButton);
        GUIItem backButton = new GUIItem(XMaterial.PAPER,0,36).setDisplayName("&c« Mine Reset Panel")
                .setLore(" ","&7Click to visit the", "&7Mine Reset Page"," ", "&cTHIS WILL DISCARD CURRENT PROGRESS")
                .setAction("back");
        super.registerButton(backButton);
        inventoryBuilder.setItem(40,saveButton.toItemStack());
        inventoryBuilder.setItem(36,backButton.toItemStack());

        //Percentage buttons
        for(int key : percentagePositions.keySet()){
            GUIItem item;//calculate prefix
            // The sign picks the look: negatives get a lava bucket and already carry their minus
            // in the number, while positives get a water bucket and an added "+". The action is
            // the signed number as text, which executeClick parses back.
            if(percentagePositions.get(key)<0){
                item = new GUIItem(XMaterial.LAVA_BUCKET,0,key)
                        .setDisplayName("&c&l"+percentagePositions.get(key))
                        .setAction(percentagePositions.get(key).toString());
            }else{
                item = new GUIItem(XMaterial.WATER_BUCKET,0,key)
                        .setDisplayName("&a&l+"+percentagePositions.get(key))
                        .setAction(percentagePositions.get(key).toString());
            }
            super.registerButton(item);
            inventoryBuilder.setItem(key,item.toItemStack());
        }




        // Only page 0 is ever built, so getInventory returns null for any other page number.
        super.getPages().put(0,inventoryBuilder.toInventory());
    }

    @Override
    public Inventory getInventory(int page) {
        return super.getPages().get(page);
    }

    @Override
    public void executeClick(InventoryClickEvent e) {
        // Cancelled first so nothing can be taken out, even when the click is then ignored.
        e.setCancelled(true);
        if (e.getClickedInventory() instanceof PlayerInventory) {
            return;
        }

        GUIItem itemClicked = null;
        // Raw slots 0 to 44 belong to the top inventory, so they line up with the slot IDs given
        // to the buttons.
        for (GUIItem item : super.getGuiItemArrayList()) {
            if (item.getPage() == 0) {
                if (item.getSlotID() == (e.getRawSlot())) {
                    itemClicked = item;
                    break;
                }
            }
        }

        if (itemClicked != null) {
            if (itemClicked.getAction() != null) {
                // Back leaves without writing anything, so the toggle and percentage edits are
                // lost.
                if (itemClicked.getAction().equalsIgnoreCase("back")) {
                    e.getWhoClicked().closeInventory();
                    MineOptions mineOptions = new MineOptions(getPlayer(),getGuiManager(),getMineManager(),mine);
                    mineOptions.openInventory(0);
                } else if (itemClicked.getAction().equalsIgnoreCase("save")) {
                    e.getWhoClicked().closeInventory();
                    // The only place the edited values reach the reset manager; mine.save() is not
                    // called here.
                    mine.getResetManager().setUsePercentage(isPercentEnabled);
                    mine.getResetManager().setPercentageReset(percentage);
                    MineOptions mineOptions = new MineOptions(getPlayer(),getGuiManager(),getMineManager(),mine);
                    mineOptions.openInventory(0);
                } else if(itemClicked.getAction().equalsIgnoreCase("toggle")){
                    //Going to toggle!
                    if(isPercentEnabled){
                        isPercentEnabled = false;
                        getInventory(0).setItem(4,new GUIItem(XMaterial.RED_DYE,0,-1).setDisplayName("&c&lPercentage Resets Disabled")
                                .setLore(" ",
                                        "&a(Click to enable Percentage Resets)"
                                ).toItemStack());

                    }else{
                        isPercentEnabled = true;
                        getInventory(0).setItem(4,new GUIItem(XMaterial.LIME_DYE,0,-1).setDisplayName("&a&lPercentage Resets Enabled")
                                .setLore(" ",
                                        "&7Currently the mine will",
                                        "&7reset at &b"+percentage+"%",
                                        " ",
                                        "&c(Click to disable Percentage Resets)"
                                ).toItemStack());

                    }
                } else{
                    //It is percentage related
                    if(isPercentEnabled){
                        // Any action reaching here is a signed number, because back, save and
                        // toggle were matched above. For example "-5" becomes -5.
                        int percentageDif = Integer.valueOf(itemClicked.getAction());
                        int percentageToSet = 0;
                        //Limit the percentage
                        if((percentageDif + percentage) >99){
                            e.getWhoClicked().sendMessage(ChatColor.RED+"This number cannot be higher than 99!");
                            percentageToSet = 80;
                        }else if((percentageDif + percentage) < 0){
                            e.getWhoClicked().sendMessage(ChatColor.RED+"This number cannot be lower than 0!");
                            percentageToSet = 20;
                        }else{
                            percentageToSet = (percentage + percentageDif);
                        }
                        percentage = percentageToSet;

                        // Redraws slot 4 so its lore shows the new working percentage.
                        getInventory(0).setItem(4,new GUIItem(XMaterial.LIME_DYE,0,-1).setDisplayName("&a&lPercentage Resets Enabled")
                                .setLore(" ",
                                        "&7Currently the mine will",
                                        "&7reset at &b"+percentage+"%",
                                        " ",
                                        "&c(Click to disable Percentage Resets)"
                                ).toItemStack());
                    }
                }
            }
        }
    }

    @Override
    public void save() {
        // Persists the mine as it stands; the working copy here is written to the reset manager
        // only by the save click.
        mine.save();
    }
}
