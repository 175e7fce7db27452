/*
 * Grants flight to players inside a mine and takes it away once they leave or go offline.
 * playersWithFly remembers whom this effect gave flight, so each applyEffect call only changes
 * players who entered or left since the last call.
 */
package me.jet315.prisonmines.mine.effects.mineeffects;

import java.util.ArrayList;
import java.util.Random;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.effects.MineEffect;
import me.jet315.prisonmines.utils.MineUtils;

import org.bukkit.entity.Player;

public class FlyMineEffect extends MineEffect {

    private Random random = new Random();
    private ArrayList<Player> playersWithFly = new ArrayList<>();

    public FlyMineEffect(MineEffectType type, Mine mine, JetsPrisonMines instance) {
        super(type, mine, instance);
    }

    @Override
    public void applyEffect() {
        ArrayList<Player> players = MineUtils.getPlayersInMine(super.getMine());
        ((ArrayList<Player>) playersWithFly.clone()).forEach(player -> {
            if(!player.isOnline() || !players.contains(player)) {
                player.setAllowFlight(false);
                player.setFlying(false);
                playersWithFly.remove(player);
            }
        });
        for(Player player : players) {
            if(!playersWithFly.contains(player)) {
                //They entered the mine since the last cycle, set them to fly!
                player.setAllowFlight(true);
                player.setFlying(true);
                playersWithFly.add(player);
            }
        }
    }
}
