/*
 * Keeps one mine's potion effects and mine effects and applies them to the players inside the
 * mine. applyPotionEffectsToUsersInMine is meant to be called repeatedly, and a shared countdown
 * decides on which calls fly effects are refreshed and on which calls potions are reapplied. The
 * toggle and modify methods change both lists in place. The getters return those same lists, so
 * changes made through them show up on the next pass.
 */
package me.jet315.prisonmines.mine.effects;

import java.util.ArrayList;
import java.util.Iterator;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.effects.mineeffects.FireworkMineEffect;
import me.jet315.prisonmines.mine.effects.mineeffects.FlyMineEffect;
import me.jet315.prisonmines.mine.effects.mineeffects.MineEffectType;
import me.jet315.prisonmines.utils.MineUtils;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EffectsManager {

    private Mine mine;
    private ArrayList<PotionEffect> potionEffects;
    private ArrayList<MineEffect> mineEffects;
    /**
     * Countdown shared by every call of applyPotionEffectsToUsersInMine; starting at 5 rather than
     * 10 brings the first potion pass on the fifth call.
     */
    private int counter = 5;

    private JetsPrisonMines instance;

    public EffectsManager(ArrayList<PotionEffect> potionEffects, ArrayList<MineEffect> mineEffects, Mine mine, JetsPrisonMines instance) {
        this.potionEffects = potionEffects;
        this.mineEffects = mineEffects;
        this.mine = mine;
        this.instance = instance;
    }

    public EffectsManager(Mine mine, JetsPrisonMines instance) {
        this.potionEffects = new ArrayList<>();
        this.mineEffects = new ArrayList<>();
        this.mine = mine;
        this.instance = instance;
    }

    public void addPotionEffect(PotionEffectType potionType, int amplify) {
        // Lasts past the ten calls until the next pass, as modifyPotionEffect's effects do.
        potionEffects.add(new PotionEffect(potionType, 420, amplify));
    }

    public void applyPotionEffectsToUsersInMine() {
        counter--;

        // Fly runs whenever the decremented counter is even: starting from 5 that is calls 1, 3
        // and 5 (counter 4, 2, 0), then calls 7, 9 and so on after the reset to 10.
        if (counter % 2 == 0) {
            for (MineEffect effect : mineEffects) {
                if (effect.getType() == MineEffectType.FLY)
                    effect.applyEffect();
            }
        }

        if (counter == 0) {
            // Reset before the early returns, so an empty effect list or an empty mine still waits
            // ten more calls.
            counter = 10;
            if(potionEffects.size() == 0)
                return;

            ArrayList<Player> players = MineUtils.getPlayersInMine(mine);

            if(players.size() == 0)
                return;

            for (Player p : players) {
                for (PotionEffect effect : potionEffects) {
                    // Removing first lets the stored effect replace whatever the player already
                    // has of that type, even a stronger one.
                    p.removePotionEffect(effect.getType());
                    p.addPotionEffect(effect);
                }
            }
        }
    }

    public void modifyPotionEffect(PotionEffectType potionEffectType, int amplify) {

        Iterator<PotionEffect> iterator = potionEffects.iterator();
        while (iterator.hasNext()) {
            PotionEffect potionEffect = iterator.next();
            // Types match by name, ignoring case; at most one entry is removed, and the break also
            // stops the iterator before it reaches the modified list.
            if (potionEffect.getType().getName().equalsIgnoreCase(potionEffectType.getName())) {
                potionEffects.remove(potionEffect);
                break;
            }
        }

        // A negative amplify therefore only removes, as with the -1 that getAmplifierFromPotion
        // returns; 0 or more replaces the entry with a 420-tick ambient effect that shows
        // particles.
        if (amplify >= 0) {
            potionEffects.add(new PotionEffect(potionEffectType, 420, amplify, true, true));
        }
    }

    public int getAmplifierFromPotion(PotionEffectType type) {
        for (PotionEffect potionEffect : potionEffects) {
            if (potionEffect.getType().getName().equalsIgnoreCase(type.getName())) {
                return potionEffect.getAmplifier();
            }
        }
        // -1 means no effect of this type, the same value that makes modifyPotionEffect remove
        // one.
        return -1;
    }

    public void mineResetEffects() {
        // Runs each enabled mine effect once, fly included.
        for (MineEffect mineEffect : mineEffects) {
            mineEffect.applyEffect();
        }
    }

    public void toggleMineEffect(MineEffectType mineEffectType) {
        for (MineEffect mineEffect : mineEffects) {
            if (mineEffect.getType() == mineEffectType) {
                // Returning right after the removal keeps the loop from advancing over the changed
                // list; turning FLY off also takes flight away from players currently in the mine.
                mineEffects.remove(mineEffect);
                if (mineEffect.getType() == MineEffectType.FLY) {
                    for (Player p : MineUtils.getPlayersInMine(mine)) {
                        p.setFlying(false);
                        p.setAllowFlight(false);
                    }
                }
                return;
            }
        }
        switch (mineEffectType) {
            case FIREWORKS:
                mineEffects.add(new FireworkMineEffect(mineEffectType, mine, instance));
                break;
            case FLY:
                mineEffects.add(new FlyMineEffect(mineEffectType, mine, instance));
                break;
            default:
                mineEffects.add(new FireworkMineEffect(mineEffectType, mine, instance));
                break;
        }
    }

    public boolean isMineEffectEnabled(MineEffectType mineEffectType) {
        for (MineEffect mineEffect : mineEffects) {
            if (mineEffect.getType() == mineEffectType) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<MineEffect> getMineEffects() {
        return mineEffects;
    }

    public ArrayList<PotionEffect> getPotionEffects() {
        return potionEffects;
    }
}
