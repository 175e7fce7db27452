/*
 * Plays a firework show over the spots prepared by MineEffect. Each call to applyEffect starts its
 * own repeating task, which launches one randomly styled firework per run and stops after the last
 * spot.
 */
package me.jet315.prisonmines.mine.effects.mineeffects;

import java.util.ArrayList;
import java.util.Random;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.effects.MineEffect;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class FireworkMineEffect extends MineEffect {

    private Random random = new Random();

    public FireworkMineEffect(MineEffectType type, Mine mine, JetsPrisonMines instance) {
        super(type, mine, instance);
    }

    @Override
    public void applyEffect() {
        ArrayList<Location> locsToSpawn = super.getLocsToSpawnEffect();
        // Runs at once and then every 3 ticks, so N spots take about 3N ticks; i holds the task's
        // position in the list.
        new BukkitRunnable() {
            int i = 0;

            public void run() {
                // Checked before get, so an empty list cancels on the first run without spawning
                // anything.
                if (locsToSpawn.size() <= i) {
                    cancel();
                    return;
                }

                Location loc = locsToSpawn.get(i);
                Firework fw = (Firework) loc.getWorld().spawnEntity(loc, EntityType.FIREWORK);
                FireworkMeta fwm = fw.getFireworkMeta();
                // Colour and fade channels are random, flicker is a coin toss, and power below is
                // 0 or 1.
                fwm.addEffect(FireworkEffect.builder()
                        .withColor(Color.fromBGR(random.nextInt(255), random.nextInt(255), random.nextInt(255)))
                        .flicker(random.nextInt(2) == 1)
                        .trail(true)
                        .with(FireworkEffect.Type.BALL)
                        .withFade(Color.fromBGR(random.nextInt(255), random.nextInt(255), random.nextInt(255))).build());
                fwm.setPower(random.nextInt(2));
                fw.setFireworkMeta(fwm);

                i++;
            }
        }.runTaskTimer(getInstance(), 0, 3);
    }
}
