package me.jet315.prisonmines.properties;

import java.util.ArrayList;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.utils.UserResetPermissionNode;
import me.jet315.prisonmines.utils.Utils;

/**
 * General plugin settings read from this data file. Keys read without a default come back false or
 * null when absent; the others fall back to the defaults given here.
 */
public class Properties extends DataFile {

    //The plugin prefix
    private String pluginPrefix;
    //The check delay, always 1
    private int checkDelay;
    //If blocks should be placed in mines
    private boolean placeBlocksInMine;
    //If blocks should only replace the blocks that are missing
    private boolean onlyReplaceMissingBlocks;
    //The amount of blocks to place per tick
    private int blocksToPastePerTick;
    //If mines should be updated using intervals
    private boolean updateMinesUsingInterval;
    //If mines should be reset if they are full
    private boolean resetMineIfFull;
    //If players should be teleported to the mine spawn upon login
    private boolean teleportToMineSpawnOnLogin;
    //If players should be able to break blocks whilst the mine is resetting
    private boolean allowblockBreakWhileMineReset;
    //If players should be teleported as the block is broken
    private boolean teleportOnBlockBreak;
    //If mines should be reset if no blocks are present
    private boolean resetMineIfNoBlocks;
    //If all players should be teleported to the surface of the mine (if they are in the mine)
    private boolean teleportPlayersToMineSurfaceOnReset;
    //All reset permission nodes
    private ArrayList<UserResetPermissionNode> userResetPermissionNodes = new ArrayList<>();
    //If block physics should be applied
    private boolean applyBlockPhysics;
    //If mines should load over 5 seconds
    private boolean mineLoadDelay;
    //If block placing should be optimised
    private boolean optimiseBlockPlacing;


    public Properties(JetsPrisonMines instance, String configName) {
        super(instance, configName);

    }

    //Enable/Disable methods
    @Override
    public void enable() {
        super.reload();
        loadProperties();
    }

    public void disable() {

    }

    //Private methods
    private void loadProperties() {
        pluginPrefix = Utils.translateColorCodes(getConfig().getString("plugins_prefix"));
        // Fixed value that ignores the config.
        checkDelay = 1;
        placeBlocksInMine = getConfig().getBoolean("place_blocks_in_mines");
        onlyReplaceMissingBlocks = getConfig().getBoolean("only_replace_missing_blocks");
        // Defaults to 100 blocks per tick. There is no range check, so 0 or a negative value is
        // passed on unchanged.
        blocksToPastePerTick = getConfig().getInt("amount_of_blocks_to_paste_per_tick",100);
        updateMinesUsingInterval = getConfig().getBoolean("update_mines_using_intervals", false);
        resetMineIfFull = getConfig().getBoolean("reset_mine_if_full", false);
        teleportToMineSpawnOnLogin = getConfig().getBoolean("teleport_to_mine_spawn_login", true);
        allowblockBreakWhileMineReset = getConfig().getBoolean("allow_block_break_while_mine_reset", true);
        teleportOnBlockBreak = getConfig().getBoolean("teleport_on_mine_reset_block_break", false);
        resetMineIfNoBlocks = getConfig().getBoolean("reset_mine_if_no_blocks", true);
        teleportPlayersToMineSurfaceOnReset = getConfig().getBoolean("teleport_players_to_mine_surface_on_reset", false);
        applyBlockPhysics = getConfig().getBoolean("apply_block_physics", true);
        // Mines.enable reads this to choose between immediate and scheduled loading.
        mineLoadDelay = getConfig().getBoolean("mine_load_delay",false);
        optimiseBlockPlacing = getConfig().getBoolean("optimise_block_placing",false);
        // With Bukkit a missing key gives an empty list, so no nodes are added. A reload starts
        // from an empty list.
        userResetPermissionNodes.clear();
        if(getConfig().getStringList("reset_permission_nodes") != null)
            for(String s : getConfig().getStringList("reset_permission_nodes")) {
                // The number is every digit in the node joined together. Example: "mines.reset.30"
                // becomes "..30" after the first replace and "30" after dots are removed, giving
                // 30. "rank2.reset.10" gives 210. A node with no digits makes Integer.valueOf
                // throw, which stops this loop.
                userResetPermissionNodes.add(new UserResetPermissionNode(s,Integer.valueOf(s.replaceAll("[^0-9.]", "").replaceAll("\\.",""))));
        }
    }
    //Getter methods

    public String getPluginPrefix() {
        return pluginPrefix;
    }

    public int getCheckDelay() {
        return checkDelay;
    }

    public boolean isPlaceBlocksInMine() {
        return placeBlocksInMine;
    }

    public boolean isOnlyReplaceMissingBlocks() {
        return onlyReplaceMissingBlocks;
    }

    public int getBlocksToPastePerTick() {
        return blocksToPastePerTick;
    }

    public boolean isUpdateMinesUsingInterval() {
        return updateMinesUsingInterval;
    }

    public boolean isResetMineIfFull() {
        return resetMineIfFull;
    }

    public boolean isTeleportToMineSpawnOnLogin() {
        return teleportToMineSpawnOnLogin;
    }

    public boolean isAllowblockBreakWhileMineReset() {
        return allowblockBreakWhileMineReset;
    }

    public boolean isTeleportOnBlockBreak() {
        return teleportOnBlockBreak;
    }

    public boolean isResetMineIfNoBlocks() {
        return resetMineIfNoBlocks;
    }

    public boolean isTeleportPlayersToMineSurfaceOnReset() {
        return teleportPlayersToMineSurfaceOnReset;
    }

    /**
     * Returns the stored list itself, so changes made by callers affect this object.
     */
    public ArrayList<UserResetPermissionNode> getUserResetPermissionNodes() {
        return userResetPermissionNodes;
    }

    public boolean applyBlockPhysics() {
        return applyBlockPhysics;
    }

    public boolean isMineLoadDelay() {
        return mineLoadDelay;
    }

    public boolean isOptimiseBlockPlacing() {
        return optimiseBlockPlacing;
    }
}
