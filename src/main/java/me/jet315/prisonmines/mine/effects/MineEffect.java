/*
 * Base for mine effects that stores the effect type, the mine and the plugin, and works out once,
 * at construction, the spots where subclasses play their effect.
 */
package me.jet315.prisonmines.mine.effects;

import java.util.ArrayList;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.effects.mineeffects.MineEffectType;

import org.bukkit.Location;

public abstract class MineEffect {

    private MineEffectType type;
    private Mine mine;
    private JetsPrisonMines instance;

    private ArrayList<Location> locsToSpawnEffect = new ArrayList<>();

    public MineEffect(MineEffectType type, Mine mine, JetsPrisonMines instance) {
        this.type = type;
        this.mine = mine;
        this.instance = instance;

        Location pos1 = mine.getMineRegion().getMinPoint();
        Location pos2 = mine.getMineRegion().getMaxPoint();

        // Grid spacing is 8 blocks on X and 5 on Z, widened to 13 and 10 when the region spans
        // more than 100 blocks on X. For X 0..20 and Z 0..10 that gives X 0, 8, 16 by Z 0, 5, 10,
        // which is nine spots on the top layer, plus the spawn location if set.
        int add = 0;
        if((pos2.getBlockX()-pos1.getBlockX()) > 100) {
            add = 5;
        }

        for (int x=pos1.getBlockX(); x<=pos2.getBlockX(); x+=(8 + add)) {
            for (int z=pos1.getBlockZ(); z<=pos2.getBlockZ(); z+=(5 + add)) {
                locsToSpawnEffect.add(new Location(pos2.getWorld(), x, pos2.getBlockY(), z));
            }
        }
        if(mine.getSpawnLocation() != null)
            locsToSpawnEffect.add(mine.getSpawnLocation());
    }

    public abstract void applyEffect();

    public MineEffectType getType() {
        return type;
    }

    protected ArrayList<Location> getLocsToSpawnEffect() {
        return locsToSpawnEffect;
    }

    public Mine getMine() {
        return mine;
    }

    protected JetsPrisonMines getInstance() {
        return instance;
    }
}
