/*
 * Configuration keys for a mine's saved file, each constant holding its path; for example,
 * HOLO_STATS maps to the nested "stats.holograms". The setter changes the path of a shared
 * constant for every user of it.
 */
package me.jet315.prisonmines.utils;

public enum MineFilePath {
    NAME("mine_name"),
    BLOCKS("blocks"),
    REGION("region"),
    RESET("reset"),
    TELEPORT("teleport_location"),
    EFFECTS("effects"),
    HOLO_STATS("stats.holograms"),
    MINE_EFFECTS("mine_effects"),
    BLOCKS_MINED("blocks_mined"),
    SCHEMATIC_LOC("schem_loc"),
    PERMISSION_TO_MINE("perm_to_mine"),
    COMMANDS_ON_RESET("commands_on_reset");

    private String filePath;

    MineFilePath(final String path){
        setFilePath(path);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }
}
