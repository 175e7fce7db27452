/*
 * Wraps armor stands used as floating text, keyed by line index. update rewrites one line's name
 * at its stored location, reusing or respawning a stand there and storing whichever stand ends up
 * holding the text, and remove deletes every stand.
 */
package me.jet315.prisonmines.hologram;

import java.util.HashMap;

import me.jet315.prisonmines.reflection.MinecraftVersion;
import me.jet315.prisonmines.reflection.ReflectionUtils;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class Hologram {

    private HashMap<Integer, ArmorStand> lines = new HashMap<>();

    public Hologram(HashMap<Integer, ArmorStand> lines) {
        this.lines = lines;
    }

    public ArmorStand getLine(int index){
        return lines.get(index);
    }

    public void update(int line, String text) {
		
		// The line must already be in the map. Shifting block coordinates right by 4 gives chunk
		// coordinates, so x 37 is chunk 2 and x -1 is chunk -1.
		final Location loc = lines.get(line).getLocation();
			
		//Skip the update while the chunk holding this line is not loaded
		if (!loc.getWorld().isChunkLoaded(loc.getBlockX() >> 4, loc.getBlockZ() >> 4))
		    return;

        int holos = 0;
        ArmorStand stand = null;
		
		// Within half a block, the first armor stand found is reused and any later ones showing a
		// name are removed, so only one name stays visible there.
		for(Entity entity : loc.getWorld().getNearbyEntities(loc, 0.5, .5, 0.5)) {
			if(entity.getType() == EntityType.ARMOR_STAND) {
				holos++;
				if(holos >= 2) {
					if(entity.isCustomNameVisible()) {
						entity.remove();
					}
				}else {
					stand = (ArmorStand) entity;
				}
			}
		}

		if (stand == null) {

			// With no stand nearby, a small invisible stand without gravity is spawned, and
			// setCollidable is only called on 1.12 or the newer versions flagged in
			// ReflectionUtils.
			stand = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);

			stand.setGravity(false);
			stand.setCanPickupItems(false);

			stand.setCustomName(text);
			stand.setCustomNameVisible(true);

			stand.setVisible(false);
			stand.setSmall(true);

			if (ReflectionUtils.isNewVersion || ReflectionUtils.mcVersion == MinecraftVersion.MC1_12) {
                stand.setCollidable(false);
            }
		}else {
            stand.setCustomName(text);
		}
		// The map then points at the live stand, so later updates and remove act on it.
		lines.put(line, stand);
    }

    public void remove() {
        for (ArmorStand armorStand : lines.values()) {
            armorStand.remove();
        }
    }
}
