package me.jet315.prisonmines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/** What the plug-in does by itself while the server runs: loading, ticking, listeners, GUI and chat. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class RunningMinesTest {

    private TestServer s;

    @BeforeAll
    void start() throws Exception {
        s = new TestServer().start();
    }

    @AfterAll
    void stop() {
        s.stop();
    }

    /** An op player P joins, and a mine of STONE fills the box (already solid, so nothing is mined). */
    private void stoneMine(String p, String name, int x1, int y1, int z1, int x2, int y2, int z2) {
        s.run("join " + p + " op", "fill " + x1 + " " + y1 + " " + z1 + " " + x2 + " " + y2 + " " + z2 + " STONE");
        s.createMine(p, name, x1, y1, z1, x2, y2, z2);
        s.expect("Added the block STONE", "as " + p + " prisonmines addblock " + name + " STONE 100");
    }

    private String mineFile(String name) throws Exception {
        if (s.server != null) {
            s.run("wait 6"); // past the save a closed page makes 5 ticks later
        }
        return Files.readString(s.dataFolder().resolve("mines/" + name + ".yml"));
    }

    /** Sets a config.yml key and runs /prisonmines reload. */
    private void config(String key, Object value) throws Exception {
        Path file = s.dataFolder().resolve("config.yml");
        String text = Files.readString(file).replaceAll("(?m)^" + key + ":.*$", key + ": " + value);
        Files.writeString(file, text);
        s.expect("Reload complete", "prisonmines reload");
    }

    /** Waits up to the given ticks until the box holds that many blocks of the material. */
    private void awaitCount(String material, int expected, int ticks, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int i = 0; i < ticks && s.count(material, x1, y1, z1, x2, y2, z2) != expected; i += 5) {
            s.run("wait 5");
        }
        assertEquals(expected, s.count(material, x1, y1, z1, x2, y2, z2), material + " in the box");
    }

    private Location at(String player) {
        return Bukkit.getPlayer(player).getLocation();
    }

    // Mines load from mines/*.yml at enable (also a file holding Bukkit's Location map) and save on disable.
    @Test
    void minesSaveOnDisableAndLoadAtEnable() throws Exception {
        stoneMine("P21", "m21", 20, 60, 20, 21, 60, 21);
        s.run("tp P21 20.5 70 20.5", "as P21 prisonmines settp m21", "break P21 20 60 20");
        assertTrue(mineFile("m21").contains("blocks_mined: 0"), "the break is not saved yet");
        Files.writeString(s.dataFolder().resolve("mines/hand21.yml"), String.join("\n",
                "mine_name: hand21", "blocks:", "- COAL_ORE:100:false:false",
                "region: {world: world, xmin: 24, ymin: 60, zmin: 20, xmax: 25, ymax: 60, zmax: 21}",
                "reset: {use_timer: false, timer: 10, use_percentage: true, percentage: 45, reset_type: INSTANT, use_messages: true}",
                "blocks_mined: 0", "teleport_location:", "  ==: org.bukkit.Location", "  world: world",
                "  x: 24.5", "  y: 70.0", "  z: 20.5", "  pitch: 0.0", "  yaw: 90.0", ""));

        s.stop();
        String saved = mineFile("m21");
        assertTrue(saved.contains("blocks_mined: 1") && saved.contains("==: org.bukkit.Location"), saved);

        s.start();
        String out = s.run("prisonmines debug m21", "prisonmines debug hand21");
        assertTrue(out.contains("Blocks in the mine: 1/4"), out);
        assertEquals(2, out.split("Has spawn location set: true").length - 1, out);
    }

    // A percentage reset counts down to the players inside, sends them to the spawn and refills the whole mine (DIRT too).
    @Test
    void percentageResetCountsDownSendsPlayersToSpawnAndRefills() {
        stoneMine("P22", "m22", 40, 60, 40, 40, 61, 41);
        s.run("tp P22 42.5 70 42.5", "as P22 prisonmines settp m22", "tp P22 40.5 61 40.5", "setblock 40 60 41 DIRT");
        s.run("break P22 40 61 40", "break P22 40 61 41", "break P22 40 60 40");
        s.awaitOutput("\\[to P22\\] Mine m22 will reset in 5 seconds!", 200);
        s.awaitOutput("\\[to P22\\] Mine m22 will reset in 1 second!", 100);
        s.awaitOutput("\\[to P22\\] Mine m22 is resetting!", 40);
        assertEquals(70, at("P22").getY());
        awaitCount("STONE", 4, 60, 40, 60, 40, 40, 61, 41);
    }

    // A timed reset counts down from the timer to the players inside and refills the mined mine.
    @Test
    void timedResetCountsDownAndRefills() {
        stoneMine("P22t", "m22t", 400, 60, 400, 400, 60, 403);
        s.run("as P22t prisonmines str 30 m22t", "tp P22t 400.5 60 403.5", "break P22t 400 60 400");
        s.awaitOutput("\\[to P22t\\] Mine m22t will reset in 10 seconds!", 640);
        awaitCount("STONE", 4, 300, 400, 60, 400, 400, 60, 403);
    }

    // With only_replace_missing_blocks on, a percentage reset fills the air and keeps the blocks still standing.
    @Test
    void onlyMissingBlocksOptionKeepsStandingBlocks() throws Exception {
        config("only_replace_missing_blocks", true);
        try {
            stoneMine("P22b", "m22b", 60, 60, 40, 60, 61, 41);
            s.run("setblock 60 60 41 DIRT", "break P22b 60 61 40", "break P22b 60 61 41", "break P22b 60 60 40");
            awaitCount("STONE", 3, 300, 60, 60, 40, 60, 61, 41);
        } finally {
            config("only_replace_missing_blocks", false);
        }
        assertEquals(1, s.count("DIRT", 60, 60, 40, 60, 61, 41));
    }

    // With only_replace_missing_blocks on, an instant reset with nothing to place ends, so later resets refill.
    @Test
    void instantResetWithNothingToPlaceStillEnds() throws Exception {
        config("only_replace_missing_blocks", true);
        try {
            s.run("join P22e op");
            s.createMine("P22e", "m22e", 140, 60, 40, 142, 62, 42);
            s.run("as P22e prisonmines addblock m22e IRON_ORE 100", "as P22e prisonmines resettype instant m22e", "as P22e prisonmines srp 95 m22e",
                    "wait 60", "break P22e 140 60 40", "break P22e 141 60 40");
            awaitCount("IRON_ORE", 27, 400, 140, 60, 40, 142, 62, 42);
        } finally {
            config("only_replace_missing_blocks", false);
        }
    }

    // A percentage reset that meets a conversion is skipped, and the mine still refills once it is over.
    @Test
    void percentageResetDuringConversionRefillsAfterIt() throws Exception {
        stoneMine("P22d", "m22d", 120, 60, 40, 124, 64, 44);
        Path mrl = Files.createDirectories(s.dir.resolve("plugins/MineResetLite/mines"));
        Files.writeString(mrl.resolve("c22.yml"), String.join("\n", "mine:", "  ==: com.koletar.jj.mineresetlite.Mine", "  name: c22",
                "  world: world", "  minX: 120", "  minY: 60", "  minZ: 50", "  maxX: 121", "  maxY: 61", "  maxZ: 51", "  composition:",
                "    'STONE:0': 1.0", ""));
        s.run("as P22d prisonmines srp 99 m22d", "break P22d 120 64 40", "prisonmines convert mineresetlite", "break P22d 121 64 40");
        awaitCount("STONE", 125, 400, 120, 60, 40, 124, 64, 44);
    }

    // Each tick gives the mine's potion effects to players inside and updates its holograms.
    @Test
    void tickGivesPotionEffectsAndUpdatesHolograms() {
        stoneMine("P22c", "m22c", 80, 60, 40, 81, 61, 41);
        s.run("tp P22c 80.5 61 40.5", "as P22c prisonmines panel m22c", "gui P22c 15", "gui P22c 0");
        s.run("close P22c", "as P22c prisonmines panel m22c", "gui P22c 33", "gui P22c 4", "wait 25");
        s.expect("m22c §7blocks left: §e100%", "entities");
        s.run("break P22c 81 61 41", "break P22c 81 61 40");
        for (int i = 0; i < 44 && !Bukkit.getPlayer("P22c").hasPotionEffect(PotionEffectType.NIGHT_VISION); i++) {
            s.run("wait 5");
        }
        assertTrue(Bukkit.getPlayer("P22c").hasPotionEffect(PotionEffectType.NIGHT_VISION));
        s.expect("m22c §7blocks left: §e75%", "entities");
    }

    // Breaks are counted as mined and, with place_blocks_in_mines on, places count back.
    @Test
    void breakAndPlaceAreCounted() throws Exception {
        stoneMine("P23", "m23", 100, 60, 40, 101, 61, 41);
        s.run("break P23 100 60 40", "break P23 101 60 40");
        s.expect("Blocks in the mine: 2/8", "prisonmines debug m23");
        config("place_blocks_in_mines", true);
        try {
            s.expect("P23 placed STONE", "place P23 100 60 40 STONE");
        } finally {
            config("place_blocks_in_mines", false);
        }
        s.expect("Blocks in the mine: 1/8", "prisonmines debug m23");
    }

    // Placing, mining without the mine's permission, mining a disabled block and mining while resetting are refused.
    @Test
    void blockRefusals() throws Exception {
        stoneMine("P23r", "m23r", 120, 60, 40, 121, 61, 41);
        s.expect("You cannot place blocks in a mine!", "place P23r 120 61 40 DIRT");
        assertEquals(8, s.count("STONE", 120, 60, 40, 121, 61, 41));
        s.run("as P23r prisonmines panel m23r", "gui P23r 29");
        s.expect("Permission Required: true", "gui P23r 16", "view P23r");
        s.run("join Alex");
        s.expect("[to Alex] You do not have permission to mine here", "break Alex 120 60 40");
        s.expect("Alex broke STONE", "perm Alex jetsprisonmines.blockbreak.m23r", "break Alex 120 60 40");
        s.run("close P23r", "as P23r prisonmines panel m23r", "gui P23r 11", "gui P23r 0 SHIFT_RIGHT", "gui P23r 0 SHIFT_RIGHT");
        s.expect("[to Alex] This block is disabled, and cannot be mined!", "break Alex 121 60 40");
        assertEquals(7, s.count("STONE", 120, 60, 40, 121, 61, 41));

        stoneMine("P23r", "m23s", 140, 60, 40, 140, 61, 41);
        config("allow_block_break_while_mine_reset", false);
        try {
            s.run("break P23r 140 60 40", "break P23r 140 60 41", "break P23r 140 61 40", "wait 25");
            s.expect("[to P23r] [JetsPrisonMines] This mine is resetting, please wait!", "break P23r 140 61 41");
        } finally {
            config("allow_block_break_while_mine_reset", true);
        }
    }

    // A player who logs in standing in a mine is sent to its spawn.
    @Test
    void joiningPlayerInMineIsSentToSpawn() {
        s.run("join P24 op");
        s.createMine("P24", "m24", -1, 63, -1, 1, 65, 1);
        s.run("tp P24 5.5 70 5.5", "as P24 prisonmines settp m24", "quit P24", "join P24");
        try {
            assertEquals(70, at("P24").getY());
            assertEquals(5.5, at("P24").getX());
        } finally {
            s.run("prisonmines delete m24");
        }
    }

    // Clicks reach the open page, and closing the percentage page saves its change to the mine file.
    @Test
    void guiClicksReachPageAndClosingSaves() throws Exception {
        stoneMine("P25", "m25", 160, 60, 40, 161, 61, 41);
        s.run("as P25 prisonmines panel m25", "gui P25 29", "gui P25 28", "gui P25 21");
        s.expect("reset at 95%", "view P25");
        s.expect("[view] Mine Resets", "gui P25 40", "view P25");
        s.run("wait 8");
        assertTrue(mineFile("m25").contains("percentage: 95"), mineFile("m25"));
    }

    // The minimum-players and reset-command prompts read the next chat line; cancel aborts.
    @Test
    void chatPromptsSetMinPlayersAndResetCommands() throws Exception {
        stoneMine("P26", "m26", 180, 60, 40, 181, 61, 41);
        s.run("as P26 prisonmines panel m26", "gui P26 29");
        s.expect("Please type the minimum required players", "gui P26 24");
        String out = s.expect("Setting the minimum players has been cancelled.", "chat P26 cancel");
        assertFalse(out.contains("[chat]"), out);
        s.run("as P26 prisonmines panel m26", "gui P26 29", "gui P26 24");
        s.expect("abc is not a whole number", "chat P26 abc");
        s.run("as P26 prisonmines panel m26", "gui P26 29", "gui P26 24", "chat P26 3", "wait 3");
        assertTrue(mineFile("m26").contains("min_players: 3"), mineFile("m26"));
        s.expect("Current Setting 3", "view P26");

        s.run("gui P26 34");
        s.expect("Type the command you wish to execute upon reset", "gui P26 40");
        s.expect("Adding a reset command has been cancelled.", "chat P26 cancel");
        s.run("as P26 prisonmines panel m26", "gui P26 29", "gui P26 34", "gui P26 40", "chat P26 prisonmines debug %MINE%", "wait 3");
        assertTrue(mineFile("m26").contains("prisonmines debug %MINE%"), mineFile("m26"));
        s.expect("prisonmines debug %MINE%", "view P26");
        s.run("prisonmines reset m26");
        s.awaitOutput("\\[console\\] Mine Name: m26", 40);
    }

    // update_mines_using_intervals runs one refresh task, never more after reloads, none when off.
    @Test
    void intervalOptionKeepsOneRefreshTask() throws Exception {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("JetsPrisonMines");
        int base = s.server.getScheduler().countRepeatingTasks(plugin);
        try {
            config("update_mines_using_intervals", true);
            assertEquals(base + 1, s.server.getScheduler().countRepeatingTasks(plugin));
            s.run("prisonmines reload");
            assertEquals(base + 1, s.server.getScheduler().countRepeatingTasks(plugin));
        } finally {
            config("update_mines_using_intervals", false);
        }
        assertEquals(base, s.server.getScheduler().countRepeatingTasks(plugin));
    }
}
