package me.jet315.prisonmines.hooks;

import me.jet315.prisonmines.JetsPrisonMines;

/**
 * An optional integration with another plugin.
 */
public interface PluginHook {

    /**
     * @return true when the other plugin is present and the hook can be used
     */
    boolean initialise(JetsPrisonMines instance);
}
