/*
 * Shows a mine's blocks ordered by spawn chance and routes each kind of click to an edit. Clicking
 * an item in the player's own inventory starts a new block at chance 0 in the chance editor. A
 * plain click on a listed block opens the same editor with that block's current chance.
 * Shift-right moves the block through standard, top spawning and disabled, and shift-left sets its
 * chance to 0. After a shift-click the mine is saved and a fresh page is built so the lore and
 * order match. Back opens the mine panel.
 */
package me.jet315.prisonmines.gui.pages;

import dev.lone.itemsadder.api.CustomBlock;
import dev.lone.itemsadder.api.CustomStack;

import java.util.Comparator;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.gui.InventoryBuilder;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.blocks.MineBlock;
import me.jet315.prisonmines.utils.Utils;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class MineBlocks extends Page {

    private Mine mine;

    public MineBlocks(Player player, GUIManager guiManager, MineManager mineManager, Mine mine) {
        super(player, guiManager, mineManager);
        this.mine = mine;
        createInventory(mine);
    }

    @Override
    protected void createInventory(Mine mine) {
        // With 36 or more blocks an extra row is added, so block slots starting at 0 do not reach
        // the Back and Information buttons. Example: 40 blocks give a 54-slot inventory with Back
        // at 45 and Information at 49.
        int differenceToAdd = 0;
        if (mine.getBlockManager().getMineBlocks().size() >= 36) {
            differenceToAdd += 9;
        }
        final GUIItem backButton = new GUIItem(XMaterial.PAPER, 0, 36 + differenceToAdd).setDisplayName("&b« Page").setLore(" ", "&7Click to view the Mine Panel")
                .setAction("back");
        //Create inventory
        final InventoryBuilder inventoryBuilder = new InventoryBuilder(getPlayer(), "&e" + mine.getCustomName() + " Blocks&c " + (int) mine.getBlockManager().getChanceInMine() + "/100%", 45 + differenceToAdd)
                .setItem(36 + differenceToAdd, backButton.toItemStack())
                .setItem(40 + differenceToAdd, new GUIItem(XMaterial.PAPER, 0, 40 + differenceToAdd).setDisplayName("&eInformation").setLore(" ", "&7To add a block to the mine", "&7simply click the block in", "&7your inventory", " ", "&7Shift-Right Click a block to set it as", "&7a top spawning block",
                        "&7(This hides the surface of the mine) or to", "&7Disable the block from being mined").toItemStack());
        // Only Back is registered. The Information item has no entry, so clicks on it match
        // nothing and do nothing.
        getGuiItemArrayList().add(backButton);

        // This sorts the block manager's own list in place, lowest chance first, so the slot order
        // follows chance.
        mine.getBlockManager().getMineBlocks().sort(Comparator.comparing(MineBlock::getChanceOfSpawning));
        int i = 0;
        for (MineBlock mineBlock : mine.getBlockManager().getMineBlocks()) {
            int customData = 0;
            if (mineBlock.isCustomModelData()) {
                customData = Utils.getCustomModelData(mineBlock.getItem());
            }
            // Newer versions match the material by name alone, and older ones also use the legacy
            // data byte. The button also carries the custom model data and the ItemsAdder id so
            // the icon looks like the real block.
            final GUIItem mineButton = new GUIItem(XMaterial.matchXMaterial(mineBlock.getItem().getType().toString(), XMaterial.isNewVersion() ? 0 : mineBlock.getItem().getData().getData()).orElse(null), 0, i, customData, mineBlock.getCustomItemsAdderData()).setDisplayName(mineBlock.getItem().getType().toString()).setLore(
                    mineBlock.isTopSpawningBlock() ? "&cTOP SURFACE SPAWNING BLOCK" : mineBlock.isBlockDisabled() ? "&CDISABLED BLOCK (CANNOT BE MINED)" : " ",
                    "&7The chance of this block", "&7spawning is &b" + mineBlock.getChanceOfSpawning() + "%", " ", "&7(Click to edit chance)", "&7(Shift-Left-Click to remove)",
                    mineBlock.isTopSpawningBlock() ? "&7(Shift-Right-Click to set as a disabled block) " : mineBlock.isBlockDisabled() ? "&7&7(Shift-Right-Click to set this as a standard block)" : "&7&7(Shift-Right-Click to set as top spawning block)");

            // Glow marks both top spawning and disabled blocks, and the first lore line tells them
            // apart.
            if (mineBlock.isTopSpawningBlock() || mineBlock.isBlockDisabled()) {
                mineButton.setGlow(true);
            }
            inventoryBuilder.setItem(i, mineButton.toItemStack());
            // Block buttons have no action, and executeClick uses exactly that to tell them from
            // the Back button.
            getGuiItemArrayList().add(mineButton);

            i++;
        }

        getPages().put(0, inventoryBuilder.toInventory());
    }

    @Override
    public Inventory getInventory(int page) {
        return super.getPages().get(page);
    }

    @Override
    public void executeClick(InventoryClickEvent e) {
        e.setCancelled(true);

        // This is the clicked stack itself, and it is used below to find the matching mine block.
        ItemStack itemClicked = e.getCurrentItem();

        if (e.getClickedInventory() instanceof PlayerInventory) {
            if (e.getCurrentItem() != null) {
                e.getWhoClicked().closeInventory();
                // An item is refused if it is air, or if it is not paper and XMaterial reports it
                // as damageable, such as a tool. An item that XMaterial cannot match counts as not
                // damageable.
                if (!(e.getCurrentItem().getType() == Material.PAPER) && XMaterial.matchXMaterial(itemClicked.getType().toString(), (byte) itemClicked.getDurability()).map(XMaterial::isDamageable).orElse(false)
                        || e.getCurrentItem().getType() == Material.AIR) {
                    e.getWhoClicked().sendMessage(ChatColor.RED + "This item cannot be added!");
                    return;
                }
                // The clone keeps the new block apart from the stack in the player's inventory.
                // The new block starts at chance 0 with both flags off and no ItemsAdder id.
                final BlockChance blockChance = new BlockChance(getPlayer(), getGuiManager(), getMineManager(), mine, new MineBlock(itemClicked.clone(), 0, false, false, null));
                blockChance.openInventory(0);
            }
        } else {
            GUIItem guiItem = null;
            for (GUIItem guiItemInArray : getGuiItemArrayList()) {
                if (guiItemInArray.getPage() == getPageUserIsViewing() && guiItemInArray.getSlotID() == e.getRawSlot()) {
                    guiItem = guiItemInArray;
                    break;
                }
            }
            if (guiItem != null) {
                // The inventory is closed before any branch, because every branch either opens
                // another page or ends the interaction.
                e.getWhoClicked().closeInventory();
                if (guiItem.getAction() != null) {
                    if (guiItem.getAction().equalsIgnoreCase("back")) {
                        final MinePanel minePanel = new MinePanel(getPlayer(), getGuiManager(), getMineManager(), mine);
                        minePanel.openInventory(0);
                    }
                } else {
                    if (e.getClick().isShiftClick()) {
                        if (e.getClick().isRightClick()) {
                            final MineBlock clickedBlock = mine.getBlockManager().getMineBlockFromItemstack(itemClicked);
                            if (clickedBlock != null) {
                                // Cycles the state: top spawning becomes disabled, disabled
                                // becomes standard, and standard becomes top spawning.
                                if (clickedBlock.isTopSpawningBlock()) {
                                    clickedBlock.setTopSpawningBlock(false);
                                    clickedBlock.setBlockDisabled(true);
                                } else if (clickedBlock.isBlockDisabled()) {
                                    clickedBlock.setBlockDisabled(false);
                                } else {
                                    clickedBlock.setTopSpawningBlock(true);
                                }
                                // Clearing the flag on every other block leaves at most one top
                                // spawning block in the list.
                                for (MineBlock block : mine.getBlockManager().getMineBlocks()) {
                                    if (block != clickedBlock) {
                                        block.setTopSpawningBlock(false);
                                    }
                                }
                                mine.getBlockManager().setTopSpawningBlock(clickedBlock);
                            }
                        } else {
                            // Shift-left sets the block's chance in the region to 0, which the
                            // lore offers as removal.
                            mine.getBlockManager().modifyBlockChanceInRegion(itemClicked, 0);
                        }
                        mine.save();
                        final MineBlocks mineBlocks = new MineBlocks(getPlayer(), getGuiManager(), getMineManager(), mine);
                        mineBlocks.openInventory(0);
                    } else {
                        // The id is kept only when the ItemsAdder hook is on and the item is an
                        // ItemsAdder stack backed by a custom block. Otherwise it stays null.
                        String customItemData = null;
                        if (JetsPrisonMines.getInstance().getHooks().isItemsAdderEnabled()) {
                            CustomStack customStack = CustomStack.byItemStack(itemClicked);
                            if (customStack != null) {
                                CustomBlock customBlock = CustomBlock.getInstance(customStack.getNamespacedID());
                                if (customBlock != null) {
                                    customItemData = customBlock.getNamespacedID();
                                }
                            }
                        }
                        // The editor starts from the chance the block manager holds for this item,
                        // with both flags off.
                        final BlockChance blockChance = new BlockChance(getPlayer(), getGuiManager(), getMineManager(), mine, new MineBlock(itemClicked, mine.getBlockManager().getChanceOfBlock(itemClicked), false, false, customItemData));
                        blockChance.openInventory(0);
                    }
                }
            }
        }
    }
}
