/*
 * Holds one Region per Player in a HashMap; callers read and change entries through the map
 * returned by the getter.
 */
package me.jet315.prisonmines.manager;

import java.util.HashMap;

import me.jet315.prisonmines.utils.Region;

import org.bukkit.entity.Player;

public class PlayerManager {

    private HashMap<Player, Region> playerRegionHashMap;

    public PlayerManager(){
        playerRegionHashMap = new HashMap<Player, Region>();
    }

    public HashMap<Player, Region> getPlayerRegionHashMap() {
        return playerRegionHashMap;
    }
}
