/*
 * Stand-in for WorldEdit (not the real one): the Bukkit plug-in. It keeps a session for each
 * player and runs //pos1, //pos2 (the player's block position as a corner of the selection) and
 * //copy (the selected box, air included, relative to the player's block position, into the
 * player's clipboard).
 */
package com.sk89q.worldedit.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.session.ClipboardHolder;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {
    private final WorldEdit worldEdit = new WorldEdit();
    private final Map<UUID, LocalSession> sessions = new ConcurrentHashMap<>();

    public WorldEdit getWorldEdit() {
        return worldEdit;
    }

    public LocalSession getSession(Player player) {
        return sessions.computeIfAbsent(player.getUniqueId(), id -> new LocalSession());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command must be used by a player.");
            return true;
        }
        Player player = (Player) sender;
        LocalSession session = getSession(player);
        // Only //pos1, //pos2 and //copy are run in this stub, and any other command gives false;
        // WorldEdit's plug-in handles its whole command set.
        switch (command.getName().toLowerCase()) {
            case "/pos1":
                session.setPos1(player.getWorld(), blockPosition(player.getLocation()));
                player.sendMessage("First position set to " + session.getPos1() + describeSize(session) + ".");
                return true;
            case "/pos2":
                session.setPos2(player.getWorld(), blockPosition(player.getLocation()));
                player.sendMessage("Second position set to " + session.getPos2() + describeSize(session) + ".");
                return true;
            case "/copy":
                copy(player, session);
                return true;
            default:
                return false;
        }
    }

    private void copy(Player player, LocalSession session) {
        if (!session.hasSelection()) {
            player.sendMessage("Make a region selection first.");
            return;
        }
        World world = session.getSelectionWorld();
        BlockVector3 min = min(session.getPos1(), session.getPos2());
        BlockVector3 max = max(session.getPos1(), session.getPos2());
        BlockVector3 origin = blockPosition(player.getLocation());
        Map<BlockVector3, Material> blocks = new LinkedHashMap<>();
        for (int x = min.getX(); x <= max.getX(); x++) {
            for (int y = min.getY(); y <= max.getY(); y++) {
                for (int z = min.getZ(); z <= max.getZ(); z++) {
                    // This stub keeps only each block's Material, so properties such as facing are
                    // lost; WorldEdit's clipboard keeps full block states.
                    blocks.put(BlockVector3.at(x, y, z).subtract(origin), world.getBlockAt(x, y, z).getType());
                }
            }
        }
        session.setClipboard(new ClipboardHolder(new Clipboard(blocks)));
        player.sendMessage(blocks.size() + " block(s) were copied.");
    }

    private static String describeSize(LocalSession session) {
        if (!session.hasSelection()) {
            return "";
        }
        BlockVector3 size = max(session.getPos1(), session.getPos2()).subtract(min(session.getPos1(), session.getPos2()));
        long volume = (long) (size.getX() + 1) * (size.getY() + 1) * (size.getZ() + 1);
        return " (" + volume + ")";
    }

    private static BlockVector3 blockPosition(Location location) {
        return BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    private static BlockVector3 min(BlockVector3 a, BlockVector3 b) {
        return BlockVector3.at(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
    }

    private static BlockVector3 max(BlockVector3 a, BlockVector3 b) {
        return BlockVector3.at(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }
}
