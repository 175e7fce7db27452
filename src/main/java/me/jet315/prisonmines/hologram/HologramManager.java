package me.jet315.prisonmines.hologram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import me.jet315.prisonmines.reflection.MinecraftVersion;
import me.jet315.prisonmines.reflection.ReflectionUtils;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class HologramManager {

	private ArrayList<Hologram> holograms = new ArrayList<>();
	private ArrayList<UUID> armourStandUUIDs = new ArrayList<>();

	public Hologram createHologram(Location loc) {
		HashMap<Integer, ArmorStand> lines = new HashMap<>();
		lines.put(0,createHologramEntity(loc));
		Hologram hologram = new Hologram(lines);
		holograms.add(hologram);
		return hologram;
	}
	
	public void purgeAllHolograms() {
		for(Hologram hologram : holograms) {
			// Removes each hologram's stands, then forgets the holograms so later purges don't
			// touch them again.
			hologram.remove();
		}
		holograms.clear();
	}
	
	private ArmorStand createHologramEntity(Location loc) {
		// Any armor stand within one block that shows a custom name is removed before spawning.
		for(Entity entity : loc.getWorld().getNearbyEntities(loc, 1, 1, 1)) {
			if(entity.getType() == EntityType.ARMOR_STAND) {
				if(entity.isCustomNameVisible()) {
					entity.remove();
				}
			}
		}
		ArmorStand as = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);

		as.setGravity(false);
		as.setCanPickupItems(false);
		// A single-space visible name makes the stand a blank line until Hologram.update sets its
		// text.
		as.setCustomName(" ");
		as.setCustomNameVisible(true);
		as.setVisible(false);
		as.setSmall(true);

		if(ReflectionUtils.isNewVersion || ReflectionUtils.mcVersion == MinecraftVersion.MC1_12) {
			as.setCollidable(false);
		}

		return as;
	}

	public ArrayList<UUID> getArmourStandUUIDs() {
		return armourStandUUIDs;
	}
}
