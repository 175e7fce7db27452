package me.jet315.prisonmines.hooks;

import me.jet315.prisonmines.JetsPrisonMines;

import org.bukkit.Bukkit;

/**
 * Hook for the TokenEnchant plugin. It is usable when TokenEnchant is loaded.
 */
public class TEHook implements PluginHook {

    @Override
    public boolean initialise(JetsPrisonMines instance) {
        return Bukkit.getPluginManager().getPlugin("TokenEnchant") != null;
    }
}
