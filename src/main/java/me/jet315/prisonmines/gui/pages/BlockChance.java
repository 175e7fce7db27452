/*
 * Lets a player set the spawn chance of one mine block in a single 45-slot screen. The constructor
 * copies the block's current chance into a working value and maps slots to signed steps before it
 * builds the page. Clicking a step pane changes only that working value, within 0 and the mine's
 * 100 percent total, and redraws the display item. Save writes the value to the block and the
 * mine's block manager, then returns to the block list. Back returns to the block list without
 * writing anything.
 */
package me.jet315.prisonmines.gui.pages;

import java.text.DecimalFormat;
import java.util.HashMap;

import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.gui.InventoryBuilder;
import me.jet315.prisonmines.gui.Saveable;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.blocks.MineBlock;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/**
 * GUI to set the chance
 * of a certain block spawn
 */

public class BlockChance extends Page implements Saveable {


    /**
     * The pattern has no required integer digit and at most one fractional digit, so 0.5 is shown
     * as ".5" and 12.3 as "12.3".
     */
    DecimalFormat formatter = new DecimalFormat(".#");

    private Mine mine;
    private MineBlock mineBlock;
    /**
     * Working copy of the chance. It is written to the block only when Save is clicked, so Back
     * drops every change.
     */
    private float chance;
    /**
     * Maps slots to steps. Columns 0 to 2 of rows 1 to 4 hold increases and columns 6 to 8 hold
     * the matching decreases, and each lower row is ten times the row above (0.1, 1, 10 and so
     * on).
     */
    private HashMap<Integer, Double> chancePositions = new HashMap<>();

    public BlockChance(Player player, GUIManager guiManager, MineManager mineManager, Mine mine, MineBlock mineBlock) {
        super(player, guiManager, mineManager);
        this.mine = mine;
        this.mineBlock = mineBlock;
        this.chance = mineBlock.getChanceOfSpawning();
        chancePositions.put(9, 0.1);
        chancePositions.put(10, 0.2);
        chancePositions.put(11, 0.5);
        chancePositions.put(15, -0.1);
        chancePositions.put(16, -0.2);
        chancePositions.put(17, -0.5);
        chancePositions.put(18, 1.0);
        chancePositions.put(19, 2.0);
        chancePositions.put(20, 5.0);
        chancePositions.put(24, -1.0);
        chancePositions.put(25, -2.0);
        chancePositions.put(26, -5.0);
        chancePositions.put(27, 10.0);
        chancePositions.put(28, 20.0);
        chancePositions.put(29, 50.0);
        chancePositions.put(33, -10.0);
        chancePositions.put(34, -20.0);
        chancePositions.put(35, -50.0);
        createInventory(mine);
    }

    @Override
    protected void createInventory(Mine mine) {
            // Five rows of nine slots. The step panes fill slots 9 to 35, Back sits at slot 36 and
            // Save at slot 40.
            final InventoryBuilder inventoryBuilder = new InventoryBuilder(getPlayer(), "&cChance", 45);
            // The display item gets slot -1 and is not registered, so no raw slot can match it and
            // clicks on slot 4 do nothing.
            inventoryBuilder.setItem(4, new GUIItem(mineBlock.getItem(), 0, -1).setDisplayName("&e&lBlock Chance").setLore(" ", "&7The chance of this block", "&7spawning is: ", "&b" + formatter.format(chance) + "%").toItemStack());

            GUIItem saveButton = new GUIItem(XMaterial.GREEN_WOOL, 0, 40).setDisplayName("&aSave").setLore("&7Click to save", "&7the current chance").setAction("save");
            super.registerButton(saveButton);
            GUIItem backButton = new GUIItem(XMaterial.PAPER, 0, 36).setDisplayName("&c« Block Chances").setLore(" ", "&7Click to visit the", "&7Block Chances Overview", " ", "&cTHIS WILL DISCARD CURRENT PROGRESS").setAction("back");
            super.registerButton(backButton);
            inventoryBuilder.setItem(40, saveButton.toItemStack());
            inventoryBuilder.setItem(36, backButton.toItemStack());
            // Each pane's action is its step written as text, for example "-0.5", which
            // executeClick parses back into the amount to add.
            for (int key : chancePositions.keySet()) {
                GUIItem item;
                if (chancePositions.get(key) < 0) {
                    item = new GUIItem(XMaterial.RED_STAINED_GLASS_PANE, 0, key).setDisplayName("&c&l" + chancePositions.get(key)).setAction(chancePositions.get(key).toString());

                } else {
                    item = new GUIItem(XMaterial.GREEN_STAINED_GLASS_PANE, 0, key).setDisplayName("&a&l+" + chancePositions.get(key)).setAction(chancePositions.get(key).toString());
                }
                super.registerButton(item);
                inventoryBuilder.setItem(key, item.toItemStack());
            }
            // Only page 0 exists, and executeClick looks up buttons on page 0 alone.
            super.getPages().put(0, inventoryBuilder.toInventory());
        }

        @Override
        public Inventory getInventory ( int page){
            return super.getPages().get(page);
        }

        @Override
        public void executeClick (InventoryClickEvent e){
            // Cancelling stops the player from taking the display items out of the screen.
            e.setCancelled(true);
            if (e.getClickedInventory() instanceof PlayerInventory) {
                return;
            }
            GUIItem itemClicked = null;
            // The raw slot equals the slot index while the click is in the top inventory, and the
            // player's own inventory was already excluded above.
            for (GUIItem item : super.getGuiItemArrayList()) {
                if (item.getPage() == 0 && item.getSlotID() == e.getRawSlot()) {
                    itemClicked = item;
                    break;
                }
            }
            if (itemClicked == null || itemClicked.getAction() == null) {
                return;
            }
            if (itemClicked.getAction().equalsIgnoreCase("back")) {
                e.getWhoClicked().closeInventory();
                MineBlocks mineBlocks = new MineBlocks(getPlayer(), getGuiManager(), getMineManager(), mine);
                mineBlocks.openInventory(0);
                return;
            }
            if (itemClicked.getAction().equalsIgnoreCase("save")) {
                // The working chance goes onto the block first, so the block manager receives the
                // new value when the block is registered with it.
                mineBlock.setChanceOfSpawning(chance);
                mine.getBlockManager().addBlockToMineRegion(mineBlock.getItem(), mineBlock.getChanceOfSpawning());
                e.getWhoClicked().closeInventory();
                MineBlocks mineBlocks = new MineBlocks(getPlayer(), getGuiManager(), getMineManager(), mine);
                mineBlocks.openInventory(0);
                return;
            }
            // Any action other than back or save is a step, such as "0.1" or "-20.0".
            float chanceToAdd = Float.valueOf(itemClicked.getAction());
            // A step that would take the chance below zero is refused and the chance stays as it
            // was. Example: at 0.3, a -0.5 step would give -0.2, so it is rejected.
            if (chance + chanceToAdd < 0) {
                e.getWhoClicked().sendMessage(ChatColor.RED + "The chance in the mine cannot be below 0!");
                return;
            }

            // The new mine total is the current total minus this block's stored share plus the new
            // chance. Example: a total of 90 that includes this block at 10, plus a step of 5,
            // gives 90 - 10 + 15 = 95 and is allowed, while a step of 20 gives 110 and is refused.
            if (mine.getBlockManager().getChanceInMine() - mine.getBlockManager().getChanceOfBlock(mineBlock.getItem())
                    + chance + chanceToAdd > 100) {
                mineBlock.setChanceOfSpawning(100 - mine.getBlockManager().getChanceInMine());
                e.getWhoClicked().sendMessage(ChatColor.RED + "The chance in the mine cannot add up to over 100!");
                return;
            }
            chance += chanceToAdd;
           // Setting the item on the stored page changes the inventory the player already has
           // open, so the new percentage appears without reopening it.
           this.getPages().get(0).setItem(4, new GUIItem(mineBlock.getItem(), 0, -1).setDisplayName("&e&lBlock Chance").
                    setLore(" ", "&7The chance of this block", "&7spawning is: ", "&b" + formatter.format(chance) + "%").toItemStack());
            return;
        }

    @Override
    public void save() {
         // Saving covers the whole mine, not just this block.
         mine.save();
    }
}
