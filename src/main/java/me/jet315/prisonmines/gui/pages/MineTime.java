/*
 * Lets a player edit a mine's timed-reset settings in a 45-slot menu. The constructor copies the
 * timer flag and interval from the mine's reset manager into fields, maps clock-button slots to
 * second offsets, and calls createInventory to build page 0. executeClick then changes only those
 * fields and redraws the status item in slot 4 after each change. Save writes the fields back to
 * the reset manager and Back drops them; both reopen the mine options page.
 */
package me.jet315.prisonmines.gui.pages;

import java.util.HashMap;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.gui.InventoryBuilder;
import me.jet315.prisonmines.gui.Saveable;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class MineTime extends Page implements Saveable {

    private Mine mine;
    /**
     * Working copies of the reset manager's values; they reach the mine only when Save is clicked.
     */
    private boolean isTimeEnabled;
    private int time;
    /**
     * Maps slot to seconds. The left three columns of each row add and the right three subtract,
     * so the rows step by 1/2/5, 10/30/60 and 120/180/240, and each value also becomes that clock
     * button's action string.
     */
    private HashMap<Integer,Integer> timeResetPositions = new HashMap<>();

    public MineTime(Player player, GUIManager guiManager, MineManager mineManager, Mine mine) {
        super(player, guiManager, mineManager);
        this.mine = mine;
        isTimeEnabled = mine.getResetManager().isUseTimer();
        time = mine.getResetManager().getMineResetTime();
        timeResetPositions.put(10,1);
        timeResetPositions.put(11,2);
        timeResetPositions.put(12,5);

        timeResetPositions.put(14,-1);
        timeResetPositions.put(15,-2);
        timeResetPositions.put(16,-5);

        timeResetPositions.put(19,10);
        timeResetPositions.put(20,30);
        timeResetPositions.put(21,60);

        timeResetPositions.put(23,-10);
        timeResetPositions.put(24,-30);
        timeResetPositions.put(25,-60);

        timeResetPositions.put(28,120);
        timeResetPositions.put(29,180);
        timeResetPositions.put(30,240);

        timeResetPositions.put(32,-120);
        timeResetPositions.put(33,-180);
        timeResetPositions.put(34,-240);

        createInventory(mine);
    }

    @Override
    protected void createInventory(Mine mine) {
        // The layout puts the status/toggle item in slot 4, back in 36, save in 40, and the clock
        // buttons on rows 2 to 4.
        InventoryBuilder inventoryBuilder = new InventoryBuilder(getPlayer(),"&cModify Times",45);

        GUIItem button;
        // The lore shows minutes and seconds as time/60 and time%60 without padding, so 90 reads
        // 1:30 and 605 reads 10:5.
        if(isTimeEnabled)
        {
            //Time resets are on
            button =  new GUIItem(XMaterial.LIME_DYE,0,4).setDisplayName("&a&lTime Resets Enabled").setLore(" ","&7Currently the mine will","&7reset every &b"+time+"s","&7Time: ("+String.valueOf(time/60)+":"+String.valueOf(time%60)+")"," ","&7(Click to disable Time Resets)","");
        }else{
            button =  new GUIItem(XMaterial.RED_DYE,0,4).setDisplayName("&c&lTime Resets Disabled").setLore(" ","&7(Click to enable Time Resets)");
        }
        button.setAction("toggle");

        super.registerButton(button);
        inventoryBuilder.setItem(4,button.toItemStack());

        GUIItem saveButton = new GUIItem(XMaterial.GREEN_WOOL,0,40).setDisplayName("&aSave").setLore("&7Click to save","&7the current chance").setAction("save");
        super.registerButton(saveButton);

        GUIItem backButton = new GUIItem(XMaterial.PAPER,0,36).setDisplayName("&c« Mine Reset Panel").setLore(" ","&7Click to visit the","&7Mine Reset Page"," ","&cTHIS WILL DISCARD CURRENT PROGRESS").setAction("back");
        super.registerButton(backButton);

        inventoryBuilder.setItem(40,saveButton.toItemStack());
        inventoryBuilder.setItem(36,backButton.toItemStack());

        GUIItem resetItem;
        // Iteration order doesn't matter because each button goes to its own key slot; negative
        // values get a red name, others green with a plus sign.
        for(int key : timeResetPositions.keySet())
        {
            if(timeResetPositions.get(key) < 0){
                resetItem = new GUIItem(XMaterial.CLOCK,0,key).setDisplayName("&c&l"+timeResetPositions.get(key)).setAction(timeResetPositions.get(key).toString());
            }else{
                resetItem = new GUIItem(XMaterial.CLOCK,0,key).setDisplayName("&a&l+"+timeResetPositions.get(key)).setAction(timeResetPositions.get(key).toString());
            }
            super.registerButton(resetItem);
            inventoryBuilder.setItem(key,resetItem.toItemStack());
        }
        // Everything is stored as page 0, the only page, and executeClick matches clicks against
        // that page.
        super.getPages().put(0,inventoryBuilder.toInventory());
    }

    @Override
    public Inventory getInventory(int page) {
        return super.getPages().get(page);
    }

    @Override
    public void executeClick(InventoryClickEvent e) {
        // Cancelling first stops the player taking or moving any menu item, even when the click is
        // then ignored.
        e.setCancelled(true);
        if(e.getClickedInventory() instanceof PlayerInventory) return;

        GUIItem itemClicked = null;

        // Buttons are matched by raw slot among the registered items; the redrawn status items use
        // slot -1 and aren't registered, so slot 4 still resolves to the original toggle button.
        for(GUIItem item : super.getGuiItemArrayList())
        {
            if(item.getPage() == 0 && item.getSlotID() == e.getRawSlot())
            {
                itemClicked = item;
                break;
            }
        }
        if(itemClicked == null || itemClicked.getAction() == null) return;

        if(itemClicked.getAction().equalsIgnoreCase("back")) {

            e.getWhoClicked().closeInventory();
            // Local edits are dropped here, and a fresh options page is built for the same mine.
            MineOptions mineOptions = new MineOptions(getPlayer(), getGuiManager(),getMineManager(),mine);
            mineOptions.openInventory(0);
            return;
        }


        if(itemClicked.getAction().equalsIgnoreCase("save")) {

            e.getWhoClicked().closeInventory();
            // Only this path copies the edited flag and interval into the reset manager.
            mine.getResetManager().setUseTimer(isTimeEnabled);
            mine.getResetManager().setMineResetTime(time);
            MineOptions mineOptions = new MineOptions(getPlayer(), getGuiManager(),getMineManager(),mine);
            mineOptions.openInventory(0);
            return;
        }


        if(itemClicked.getAction().equalsIgnoreCase("toggle"))
        {
            if(isTimeEnabled)
            {
                // Disabling leaves time untouched, so re-enabling restores it unless it is under
                // 30.
                isTimeEnabled = false;

                getInventory(0).setItem(4, new GUIItem(XMaterial.RED_DYE, 0, -1).setDisplayName("&c&lTime Resets Disabled").setLore(" ", "&a(Click to enable Time Resets)").toItemStack());

            }else{
                isTimeEnabled = true;

                // Turning the timer back on from an interval under 30 seconds starts it at 600
                // seconds, shown as 10:0, and kept only on Save.
                if(time < 30) {
                    time = 600;
                }

                getInventory(0).setItem(4,new GUIItem(XMaterial.LIME_DYE,0,-1).setDisplayName("&a&lTime Resets Enabled").setLore(" ","&7Currently the mine will","&7reset every &b"+time+"s","&7Time: ("+String.valueOf(time/60)+":"+String.valueOf(time%60)+")","&c(Click to disable Time Resets)","").toItemStack());

                // Enabling warns, without reverting, when the plugin's only-replace-missing-blocks
                // option is on.
                if(((JetsPrisonMines)Bukkit.getPluginManager().getPlugin("JetsPrisonMines")).getAPI().getProperties().isOnlyReplaceMissingBlocks()){
                    e.getWhoClicked().sendMessage(ChatColor.RED+"JetsPrisonMines > You have enabled Timed Resets although have the configuration option only_replace_missing_blocks enabled. Please disable this option in config.yml to prevent errors.");
                }
            }
            return;
        }
        // Clock clicks while the timer is disabled are ignored; any action reaching here is a
        // delta string, since back, save and toggle returned earlier.
        if(isTimeEnabled) {
            //Adjust the reset time by the clicked amount, never going below 30 seconds

            int secondsToAdd = Integer.valueOf(itemClicked.getAction());
            int timeToSet = 0;
            // A total under 30 is clamped to 30: 45 with -30 gives 30 plus a message, while 100
            // with +60 gives 160.
            if (secondsToAdd + time < 30) {
                e.getWhoClicked().sendMessage(ChatColor.RED + "This number must be higher than 30!");
                timeToSet = 30;
            } else {
                timeToSet = time + secondsToAdd;
            }
            time = timeToSet;

            // Only slot 4 of the stored page-0 inventory is redrawn; the clock buttons never
            // change.
            getInventory(0).setItem(4, new GUIItem(XMaterial.LIME_DYE, 0, -1).setDisplayName("&a&lTime Resets Enabled").setLore(" ", "&7Currently the mine will", "&7reset every &b" + time + "s", "&7Time: (" + String.valueOf(time / 60) + ":" + String.valueOf(time % 60) + ")", "&c(Click to disable Time Resets)", "").toItemStack());
        }
    }

    @Override
    public void save() {
        // Persists the mine itself; the timer fields are pushed into the reset manager by the Save
        // button, not here.
        mine.save();
    }
}
