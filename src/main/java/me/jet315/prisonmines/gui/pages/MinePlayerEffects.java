/*
 * Lets a player switch on, switch off and tune the potion effects a mine applies, one slot per
 * effect type. The constructor maps slots 0 to 24 to effect types, leaving some slots out on older
 * server versions. It then builds a 36-slot page that shows each type as enabled with its
 * amplifier, or as disabled, read from the mine's effects manager. Each effect click writes the
 * change to the effects manager, saves the mine and opens a new instance of this page so the
 * labels show the new state; back goes to MinePanel.
 */
package me.jet315.prisonmines.gui.pages;

import java.util.HashMap;

import me.jet315.prisonmines.gui.GUIItem;
import me.jet315.prisonmines.gui.InventoryBuilder;
import me.jet315.prisonmines.gui.Saveable;
import me.jet315.prisonmines.manager.GUIManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.reflection.MinecraftVersion;
import me.jet315.prisonmines.reflection.ReflectionUtils;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffectType;

public class MinePlayerEffects extends Page implements Saveable {

    private Mine mine;

    /**
     * Slot number to effect type; the same key is used as the button's slot ID and looked up again
     * from the raw slot on click.
     */
    private HashMap<Integer,PotionEffectType> potionEffects = new HashMap<>();

    public MinePlayerEffects(Player player, GUIManager guiManager, MineManager mineManager,Mine mine){
        super(player,guiManager,mineManager);
        this.mine = mine;


        potionEffects.put(0,PotionEffectType.NIGHT_VISION);
        potionEffects.put(1,PotionEffectType.SPEED);
        potionEffects.put(2,PotionEffectType.FAST_DIGGING);
        // GLOWING is left out only on MC1_8, so slot 3 stays without a button there.
        if(ReflectionUtils.mcVersion != MinecraftVersion.MC1_8){ //Ensure the version is above 1.8 for this
            potionEffects.put(3,PotionEffectType.GLOWING);
        }

        potionEffects.put(4,PotionEffectType.HEALTH_BOOST);
        potionEffects.put(5,PotionEffectType.INVISIBILITY);
        potionEffects.put(6,PotionEffectType.JUMP);
        potionEffects.put(7,PotionEffectType.BLINDNESS);
        potionEffects.put(8,PotionEffectType.CONFUSION);
        potionEffects.put(9,PotionEffectType.HARM);
        potionEffects.put(10,PotionEffectType.HUNGER);
        potionEffects.put(11,PotionEffectType.SLOW);
        potionEffects.put(12,PotionEffectType.ABSORPTION);
        potionEffects.put(13,PotionEffectType.DAMAGE_RESISTANCE);
        potionEffects.put(14,PotionEffectType.FIRE_RESISTANCE);
        potionEffects.put(15,PotionEffectType.HEAL);
        potionEffects.put(16,PotionEffectType.INCREASE_DAMAGE);
        // LEVITATION and LUCK are left out when isOldMC is set, leaving slots 17 and 18 without
        // buttons.
        if(!ReflectionUtils.isOldMC){
            potionEffects.put(17,PotionEffectType.LEVITATION);
        }
        if(!ReflectionUtils.isOldMC){
            potionEffects.put(18,PotionEffectType.LUCK);
        }
        potionEffects.put(19,PotionEffectType.REGENERATION);
        potionEffects.put(20,PotionEffectType.SATURATION);
        potionEffects.put(21,PotionEffectType.SLOW_DIGGING);
        potionEffects.put(22,PotionEffectType.WATER_BREATHING);
        potionEffects.put(23,PotionEffectType.WITHER);
        potionEffects.put(24,PotionEffectType.WEAKNESS);




        // Runs after the map is filled so every mapped effect gets a button.
        createInventory(mine);

    }

    @Override
    protected void createInventory(Mine mine) {
        // Blank panes cover the unused slots from 25 up; slot 27 is then set to the back button.
        InventoryBuilder inventoryBuilder = new InventoryBuilder(getPlayer(),"&bPlayer Effects",36)
                .setItemList(25,35,new GUIItem(XMaterial.GRAY_STAINED_GLASS_PANE,0,-1).setDisplayName(" ").toItemStack());

        GUIItem backButton =  new GUIItem(XMaterial.PAPER,0,27).setDisplayName("&c« Mine Panel")
                .setLore(" ","&7Click to visit the", "&7Mine Panel")
                .setAction("back");
        super.registerButton(backButton);
        inventoryBuilder.setItem(27,backButton.toItemStack());

        for(int key : potionEffects.keySet()){
            GUIItem item;

            // An amplifier of -1 or lower means disabled, and 0 or more means enabled at that
            // level.
            int currentAmplify = mine.getEffectsManager().getAmplifierFromPotion(potionEffects.get(key));
            if(currentAmplify<=-1){
                item = new GUIItem(XMaterial.REDSTONE,0,key)
                        .setDisplayName("&7"+potionEffects.get(key).getName()+"&c DISABLED")
                        .setLore(
                                " ",
                                "&7(Click to enable!)"
                        );
            }else{
                item = new GUIItem(XMaterial.GLOWSTONE_DUST,0,key)
                        .setDisplayName("&7"+potionEffects.get(key).getName()+"&a ENABLED &b("+currentAmplify+")")
                        .setLore(
                                " ",
                                "&7(Click to Disable)",
                                "&7(Shift-Left click to increase amplifier)",
                                "&7(Shift-Right click to decrease amplifier)"
                        );
            }


            // Registered so executeClick can match the clicked raw slot back to this button.
            super.registerButton(item);
            inventoryBuilder.setItem(key,item.toItemStack());
        }


        super.getPages().put(0,inventoryBuilder.toInventory());
    }

    @Override
    public Inventory getInventory(int page) {
        return  super.getPages().get(page);
    }

    @Override
    public void executeClick(InventoryClickEvent e) {
        // Cancelled first so no item can be taken, even when the click is ignored.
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

        // Filler panes and empty slots have no registered button, so such clicks do nothing.
        if (itemClicked == null) {
            return;
        }

        if (itemClicked.getAction() != null) {
            if (itemClicked.getAction().equalsIgnoreCase("back")) {
                e.getWhoClicked().closeInventory();
                MinePanel minePanel = new MinePanel(getPlayer(), getGuiManager(), getMineManager(), mine);
                minePanel.openInventory(0);
                return;
            }
        }



        // The page is closed before any change and reopened as a new instance at the end, which
        // redraws every label.
        e.getWhoClicked().closeInventory();

        // The raw slot doubles as the map key, because effect buttons were given their key as slot
        // ID.
        PotionEffectType type = potionEffects.get(e.getRawSlot());
        int amplifier = mine.getEffectsManager().getAmplifierFromPotion(type);
        // A disabled effect is enabled at amplifier 0 by any kind of click.
        if(amplifier<=-1){
            mine.getEffectsManager().modifyPotionEffect(type,0);
            mine.save();
        }else{
            // A plain click on an enabled effect stores -1, the disabled value.
            if(!e.isShiftClick()){
                //Just disabling it
                mine.getEffectsManager().modifyPotionEffect(type,-1);
                mine.save();
            }else if(e.isRightClick()){
                mine.getEffectsManager().modifyPotionEffect(type,amplifier-1);
                mine.save();
            }else{
                // Shift-left stops at 3. This returns with the inventory already closed and no new
                // page opened.
                if(amplifier>=3){
                    return;
                }
                mine.getEffectsManager().modifyPotionEffect(type,amplifier+1);
                mine.save();
            }

        }

        // Rebuilt from the effects manager so the display matches what was just stored.
        MinePlayerEffects minePlayerEffects = new MinePlayerEffects(getPlayer(), getGuiManager(), getMineManager(), mine);
        minePlayerEffects.openInventory(0);

    }

    @Override
    public void save() {
        mine.save();
    }
}
