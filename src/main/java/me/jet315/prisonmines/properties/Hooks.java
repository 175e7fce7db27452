/*
 * Reads the hooks section of its config on enable and records which optional integrations to use.
 * The token enchant hook joins the protection hook list only when its config flag is on and its
 * initialise call returns true. The ItemsAdder flag is set when the config allows it (default
 * true) and the server has a plugin of that name.
 */
package me.jet315.prisonmines.properties;

import java.util.ArrayList;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.hooks.PluginHook;
import me.jet315.prisonmines.hooks.TEHook;

import org.bukkit.Bukkit;

public class Hooks extends DataFile {

    /**
     * Created once in the constructor and reused by each enable; it is only added to
     * protectionHooks after initialise succeeds.
     */
    private TEHook teHook;

    private ArrayList<PluginHook> protectionHooks = new ArrayList<>();

    private boolean itemsAdderEnabled = false;
    private boolean oraxenEnabled = false;

    public Hooks(String configName, JetsPrisonMines instance) {
        super(instance, configName);
        this.teHook = new TEHook();
    }

    @Override
    public void enable() {
        // The config is reloaded before loadHooks so the flags come from the file as it is now.
        super.reload();
        loadHooks();
    }

    public void disable() {

    }

    private void loadHooks() {
        if(getConfig().getBoolean("Hooks.UseTokenEnchant"))
            if(teHook.initialise(instance))
                this.protectionHooks.add(teHook);
        if(getConfig().getBoolean("Hooks.UseItemsAdder",true) && Bukkit.getPluginManager().getPlugin("ItemsAdder") != null){
            itemsAdderEnabled = true;
        }
        if(getConfig().getBoolean("Hooks.UseItemsAdder",true) && Bukkit.getPluginManager().getPlugin("ItemsAdder") != null){
            itemsAdderEnabled = true;
        }
    }

    public boolean isItemsAdderEnabled() {
        return itemsAdderEnabled;
    }

    public boolean isOraxenEnabled() {
        return oraxenEnabled;
    }
}
