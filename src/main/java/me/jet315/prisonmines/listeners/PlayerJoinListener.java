package me.jet315.prisonmines.listeners;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.Mine;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * With teleport_to_mine_spawn_login on, a player who joins inside a mine is sent to its spawn,
 * so they do not log in buried in the mine.
 */
public class PlayerJoinListener implements Listener {

    private JetsPrisonMines instance;

    public PlayerJoinListener() {
        this.instance = JetsPrisonMines.getInstance();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        if (!instance.getProperties().isTeleportToMineSpawnOnLogin()) {
            return;
        }
        Player p = e.getPlayer();
        // The first mine holding the player that has a spawn location is used.
        for (Mine mine : instance.getMineManager().getMinesByLocation(p.getLocation())) {
            if (mine.getSpawnLocation() != null) {
                p.teleport(mine.getSpawnLocation());
                return;
            }
        }
    }
}
