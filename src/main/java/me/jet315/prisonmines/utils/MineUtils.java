/*
 * Collects the online players whose location lies inside the mine's region by checking each player
 * in turn. An empty list is returned when nobody is inside.
 */
package me.jet315.prisonmines.utils;

import java.util.ArrayList;

import me.jet315.prisonmines.mine.Mine;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MineUtils {

    public static ArrayList<Player> getPlayersInMine(final Mine mine){
        ArrayList<Player> players = new ArrayList<>();
        for(Player p : Bukkit.getOnlinePlayers()){
            if(mine.getMineRegion().isLocationInMine(p.getLocation()))
                players.add(p);
        }
        return players;
    }

}
