/*
 * Drives /prisonmines and its GUI pages on one test server shared by every test, using the
 * server's command lines: players join, run commands, click blocks and inventory slots and type in
 * chat. Each test then checks the output, the world and the saved mine files. Each test uses its
 * own player and its own part of the world, so its mines overlap no other test's. mineFile and
 * file read a mine's saved yml, waiting first for the delayed save a closed page makes.
 * occurrences and has check text output.
 */
package me.jet315.prisonmines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/** The /prisonmines admin commands and the GUI pages they open. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class CommandsTest {

    private TestServer s;

    @BeforeAll
    void start() throws Exception {
        s = new TestServer().start();
    }

    @AfterAll
    void stop() {
        s.stop();
    }

    private Path mineFile(String mine) {
        return s.dataFolder().resolve("mines/" + mine + ".yml");
    }

    /**
     * Tests call this right after closing a page or clicking a button, so the server is moved on
     * first.
     */
    private String file(String mine) throws IOException {
        s.run("wait 6"); // past the save a closed page makes 5 ticks later
        return Files.readString(mineFile(mine));
    }

    /**
     * Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
     * number of matches; e.g. "a,b," split on "," gives 3 parts, so 2 matches. Pattern.quote makes
     * characters such as "/" or "." match as written.
     */
    private static int occurrences(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /**
     * Fails on the first missing part and prints the whole text, so the failure shows what was
     * actually output.
     */
    private static void has(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text.contains(part), "expected \"" + part + "\" in:\n" + text);
        }
    }

    @Test
    void helpMenuForNoOrUnknownSubcommandNeedsHelpPermission() {
        // Hana is an op and Ned is not. An empty command and an unknown subcommand each show Hana
        // the help and Ned the no-permission line, 2 times each, and Ned never sees a help line.
        s.run("join Hana op", "join Ned");
        String out = s.run("as Hana prisonmines", "as Hana prisonmines nosuch");
        assertEquals(2, occurrences(out, "createmine/c <mine_name>- Creates a mine"), out);
        out = s.run("as Ned prisonmines", "as Ned prisonmines nosuch");
        assertEquals(2, occurrences(out, "[to Ned] [JetsPrisonMines] You do not have permission to do this!"), out);
        assertFalse(out.contains("/prisonmines about"), out);
    }

    @Test
    void aboutShowsPluginYmlFields() {
        has(s.run("prisonmines about"), "Plugin Name: JetsPrisonMines", "Plugin Version: 1.0", "Author: [Jet315]",
                "Website: https://www.spigotmc.org");
    }

    @Test
    void wandGivesSelectionStickAndClicksSetPoints() {
        s.run("join Wes op");
        // A click with an empty hand sets no point; only the stick named Mine Selection Tool acts
        // as the wand.
        assertFalse(s.run("click Wes left 90 60 90").contains("Point"), "an empty hand is no wand");
        s.expect("0: STICK \"Mine Selection Tool\"", "as Wes prisonmines w", "inv Wes");
        s.expect("[to Wes] [JetsPrisonMines] Point #1 has been set to 90, 60, 90", "click Wes left 90 60 90");
        s.expect("[to Wes] [JetsPrisonMines] Point #2 has been set to 92, 61, 93", "click Wes right 92 61 93");
    }

    @Test
    void createMineSavesFileAndRefusesBadNamesTakenNamesAndBadSelections() throws IOException {
        s.run("join Cid op");
        // Corners given high-low on y and z: the region is still stored min to max.
        s.expect("Mine with the ID made has been created!", "as Cid prisonmines wand", "click Cid left 10 62 14",
                "click Cid right 12 60 10", "as Cid prisonmines c made");
        // Corners 10,62,14 and 12,60,10 are stored per axis as min 10,60,10 and max 12,62,14.
        has(file("made"), "xmin: 10", "ymin: 60", "zmin: 10", "xmax: 12", "ymax: 62", "zmax: 14");

        // MADE clashes with made, so names are compared without case. &, ' and / are each refused
        // as special characters, giving 3 messages.
        String out = s.run("as Cid prisonmines createmine MADE", "as Cid prisonmines create x&y", "as Cid prisonmines create x'y",
                "as Cid prisonmines create x/y");
        has(out, "The mine with the name MADE already exists!");
        assertEquals(3, occurrences(out, "The mine cannot contain special characters!"), out);
        s.run("join Dee op");
        // Dee has first no selection, then only point #1; both cases are refused and no file is
        // written for any refused name.
        s.expect("You have not setup a mine selection", "as Dee prisonmines create half");
        s.expect("Mine selection is not correct", "as Dee prisonmines wand", "click Dee left 10 60 10", "as Dee prisonmines create half");
        assertFalse(Files.exists(mineFile("half")) || Files.exists(mineFile("x&y")) || Files.exists(mineFile("x'y")));
    }

    @Test
    void listShowsPagesOf45LeftClickOpensPanelRightClickTeleports() {
        // With both points on 300,5,300 each of the 46 mines is a single block. 46 mines fill the
        // first page with 45 and put the last one in slot 0 of the second page.
        List<String> lines = new ArrayList<>(List.of("join Lia op", "as Lia prisonmines wand", "click Lia left 300 5 300",
                "click Lia right 300 5 300"));
        for (int i = 0; i < 46; i++) {
            lines.add("as Lia prisonmines create list" + i);
        }
        s.run(lines.toArray(new String[0]));

        // Slot 53 of the first page holds the next-page paper, and slot 47 of the second page
        // holds the previous-page paper.
        String page0 = s.run("as Lia prisonmines list", "view Lia");
        assertEquals(45, occurrences(page0, ": STONE \""), page0);
        has(page0, "53: PAPER \"Page »\"");
        String page1 = s.run("gui Lia 53", "view Lia");
        has(page1, "[view] Mine List", "0: STONE \"", "47: PAPER \"« Page\"");

        // The name of the mine in slot 0 of page 0 is read from the view. Going back with 47 and
        // left-clicking slot 0 must open that mine's panel.
        Matcher first = Pattern.compile("\\[view] 0: STONE \"(\\S+) Mine\"").matcher(page0);
        assertTrue(first.find(), page0);
        String mine = first.group(1);
        s.expect("[view] Mine Panel " + mine, "gui Lia 47", "gui Lia 0", "view Lia");

        // The spawn is set at 310.5 70 300.5 and Lia is moved away. Right-clicking the mine in the
        // list must bring her back to x 310.5.
        s.run("close Lia", "tp Lia 310.5 70 300.5", "as Lia prisonmines settp " + mine, "tp Lia 0.5 90 0.5");
        s.expect("teleported to " + mine + " mine's spawn", "as Lia prisonmines list", "gui Lia 0 RIGHT");
        assertEquals(310.5, Bukkit.getPlayer("Lia").getLocation().getX());
    }

    @Test
    void panelBlockPercentagesAddEditCycleAndRemoveBlocks() throws IOException {
        s.run("join Bea op");
        s.createMine("Bea", "blk", 20, 60, 0, 22, 62, 2);
        s.run("give Bea COAL_ORE", "give Bea DIAMOND_PICKAXE");
        // A new mine has no blocks yet, so the blocks page reads 0/100%.
        s.expect("[view] blk Blocks 0/100%", "as Bea prisonmines p blk", "gui Bea 11", "view Bea");
        // Raw slots 46 and 47 are the player's own slots 1 (coal ore) and 2 (pickaxe).
        s.expect("This item cannot be added!", "gui Bea 47");
        s.run("as Bea prisonmines p blk", "gui Bea 11");
        // Picking the coal ore from slot 46 opens the Chance page. The clicks that follow hit both
        // the below-0 and the over-100 limits and end at 52, saved as COAL_ORE:52 with both flags
        // false.
        String out = s.run("gui Bea 46", "view Bea", "gui Bea 15", "gui Bea 29", "gui Bea 19", "gui Bea 29", "gui Bea 40", "wait 10",
                "view Bea");
        has(out, "[view] Chance", "cannot be below 0!", "cannot add up to over 100!",
                "[view] blk Blocks 52/100%", "0: COAL_ORE \"COAL_ORE\"");
        has(file("blk"), "- COAL_ORE:52:false:false");

        // Clicking a listed block edits its chance: -2.
        s.expect("[view] blk Blocks 50/100%", "gui Bea 0", "gui Bea 25", "gui Bea 40", "view Bea");
        // Each shift-right moves the block one step through top surface (third field true),
        // disabled (fourth field true) and back to plain. Shift-left removes it, leaving blocks:
        // [].
        s.expect("TOP SURFACE SPAWNING BLOCK", "gui Bea 0 SHIFT_RIGHT", "view Bea");
        has(file("blk"), "- COAL_ORE:50:true:false");
        s.expect("DISABLED BLOCK (CANNOT BE MINED)", "gui Bea 0 SHIFT_RIGHT", "view Bea");
        has(file("blk"), "- COAL_ORE:50:false:true");
        s.expect("(Shift-Right-Click to set as top spawning block)", "gui Bea 0 SHIFT_RIGHT", "view Bea");
        has(file("blk"), "- COAL_ORE:50:false:false");
        s.expect("[view] blk Blocks 0/100%", "gui Bea 0 SHIFT_LEFT", "view Bea");
        has(file("blk"), "blocks: []");
    }

    // Once the top block is changed on the page, resets put the new one on the top layer.
    @Test
    void topSpawningBlockFollowsThePage() throws IOException {
        s.run("join Tia op", "fill 160 60 20 164 64 24 DIRT"); // solid, so nothing is mined and no reset starts by itself
        s.createMine("Tia", "top", 160, 60, 20, 164, 64, 24);
        s.run("as Tia prisonmines addblock top STONE 40", "as Tia prisonmines addblock top COAL_ORE 45");
        // Slot 0 holds STONE, the first block added. As the top block it covers the whole 5 x 5
        // layer at y 64, which is 25 blocks.
        s.run("as Tia prisonmines p top", "gui Tia 11", "gui Tia 0 SHIFT_RIGHT", "close Tia", "prisonmines reset top", "wait 40");
        assertEquals(25, s.count("STONE", 160, 64, 20, 164, 64, 24));
        // A second shift-right moves STONE on from top block, and shift-right on slot 1 makes
        // COAL_ORE the top block. The next reset therefore lays 25 coal ore on top.
        s.run("as Tia prisonmines p top", "gui Tia 11", "gui Tia 0 SHIFT_RIGHT", "gui Tia 1 SHIFT_RIGHT", "close Tia");
        has(file("top"), "- COAL_ORE:45:true:false");
        s.run("prisonmines reset top", "wait 40");
        assertEquals(25, s.count("COAL_ORE", 160, 64, 20, 164, 64, 24));
        // A removed top block is left off the top layer too.
        s.run("as Tia prisonmines p top", "gui Tia 11", "gui Tia 1 SHIFT_LEFT", "close Tia", "prisonmines reset top", "wait 40");
        // Shift-left on slot 1 removes COAL_ORE, so the reset leaves no coal ore anywhere in the 5
        // x 5 x 5 mine.
        assertEquals(0, s.count("COAL_ORE", 160, 60, 20, 164, 64, 24));
    }

    @Test
    void panelSpawnTeleportsOrIsSetAndDeleteNeedsShiftRight() throws IOException {
        s.run("join Pia op");
        s.createMine("Pia", "sp", 70, 60, 0, 71, 61, 1);
        // Clicking slot 13 without a spawn reports it missing. Shift-left there stores the
        // player's position, which is read back from the file as 75.5, 66.0, 5.5.
        s.expect("Mine sp does not exist!", "as Pia prisonmines p sp", "gui Pia 13");
        s.expect("Spawn location for Mine sp has been set!", "tp Pia 75.5 66 5.5", "as Pia prisonmines p sp", "gui Pia 13 SHIFT_LEFT");
        has(file("sp"), "x: 75.5", "y: 66.0", "z: 5.5");
        // A plain click then teleports to the saved spawn, checked by x and z.
        s.expect("Whoosh!", "tp Pia 0.5 90 30.5", "as Pia prisonmines p sp", "gui Pia 13");
        Location at = Bukkit.getPlayer("Pia").getLocation();
        assertEquals("75.5 5.5", at.getX() + " " + at.getZ());

        // The button in slot 44 refuses a plain click and deletes only on shift-right, which
        // removes the file too.
        s.expect("Shift + Right click to use this button", "as Pia prisonmines p sp", "gui Pia 44");
        s.expect("This mine has been deleted!", "as Pia prisonmines p sp", "gui Pia 44 SHIFT_RIGHT");
        assertFalse(Files.exists(mineFile("sp")));
        s.expect("The mine with the name sp does not appear exist", "as Pia prisonmines p sp");
    }

    @Test
    void panelMineOptionsButtonsAndChatPrompts() throws IOException {
        s.run("join Ola op");
        s.createMine("Ola", "opt", 30, 60, 0, 32, 62, 2);
        // The new mine refills itself once; then the region is emptied behind its back.
        s.run("as Ola prisonmines addblock opt STONE 100", "wait 40", "fill 30 60 0 32 62 2 AIR");
        // The box was emptied with fill, so the reset button must refill all 3 x 3 x 3 = 27 blocks
        // with STONE.
        s.expect("The mine opt has been reset!", "as Ola prisonmines p opt", "gui Ola 29", "gui Ola 10", "wait 40");
        assertEquals(27, s.count("STONE", 30, 60, 0, 32, 62, 2));

        // One click each on 12, 14 and 16 leaves the reset type INSTANT, messages off and
        // permission required, both in the view and in the file.
        String out = s.run("as Ola prisonmines p opt", "gui Ola 29", "gui Ola 12", "gui Ola 14", "gui Ola 16", "view Ola");
        has(out, "Reset Type: INSTANT", "Broadcast Messages: false", "Permission Required: true");
        has(file("opt"), "reset_type: INSTANT", "use_messages: false", "perm_to_mine: true");

        // Slot 24 asks for the minimum players in chat. The answer 3 shows as Current Setting 3,
        // is saved as min_players: 3 and never appears as a broadcast chat line.
        out = s.run("gui Ola 24", "chat Ola 3", "wait 2", "view Ola");
        has(out, "type the minimum required players", "[view] Mine Resets", "Current Setting 3");
        assertFalse(out.contains("[chat] <Ola>"), "the typed number is not broadcast");
        has(file("opt"), "min_players: 3");
        // -1 shows Disabled and removes the min_players key from the file.
        s.expect("Current Setting Disabled", "gui Ola 24", "chat Ola -1", "wait 2", "view Ola");
        assertFalse(file("opt").contains("min_players"), "-1 turns the minimum off in the file too");

        // Slot 34 opens Reset Commands, and 40 asks for a command in chat, which is stored as
        // typed with %MINE%. Shift-left on the listed command removes it, and the file read after
        // the close no longer has it.
        out = s.run("gui Ola 34", "view Ola", "gui Ola 40", "chat Ola say reset %MINE%", "wait 2", "view Ola");
        has(out, "[view] Reset Commands", "Type the command you wish to execute", "0: PAPER \"1.\"   | Command: | say reset %MINE%");
        has(file("opt"), "say reset %MINE%");
        out = s.run("gui Ola 0 SHIFT_LEFT", "view Ola", "close Ola", "wait 10");
        assertFalse(out.contains("say reset"), out);
        assertFalse(file("opt").contains("say reset"), "a removed reset command stays removed on disk");
    }

    @Test
    void panelStatsHologramsAndPlayerAndMineEffects() throws IOException {
        s.run("join Sam op");
        s.createMine("Sam", "fx", 50, 60, 0, 51, 61, 1);
        // Slot 3 of the stats page places a hologram at Sam's spot, as an armor stand at
        // 50.5,70,20.5 saved with HOLOGRAM_TIMER. Slot 13 removes the closest hologram.
        String out = s.run("tp Sam 50.5 70 20.5", "as Sam prisonmines p fx", "gui Sam 33", "view Sam", "gui Sam 3", "wait 10", "entities");
        has(out, "[view] Mine Stats fx", "ARMOR_STAND at 50.5,70.0,20.5 name=");
        has(file("fx"), "world:50.5:70.0:20.5:HOLOGRAM_TIMER");
        out = s.run("as Sam prisonmines p fx", "gui Sam 33", "gui Sam 13", "entities");
        has(out, "Closest Hologram Removed!");
        assertFalse(out.contains("at 50.5,70.0,20.5"), out);

        // These clicks on slot 1 of Player Effects end with SPEED on at level 1, saved as SPEED:1.
        // One more plain click turns it off and removes it from the file.
        out = s.run("as Sam prisonmines p fx", "gui Sam 15", "gui Sam 1", "gui Sam 1 SHIFT_LEFT", "gui Sam 1 SHIFT_LEFT", "gui Sam 1 SHIFT_RIGHT",
                "view Sam");
        has(out, "[view] Player Effects", "1: GLOWSTONE_DUST \"SPEED ENABLED (1)\"");
        has(file("fx"), "- SPEED:1");
        s.expect("1: REDSTONE \"SPEED DISABLED\"", "gui Sam 1", "view Sam");
        assertFalse(file("fx").contains("SPEED"));

        // FIREWORKS is checked in the file only after the page is closed and the delayed save has
        // had time to run.
        s.expect("0: FIREWORK_ROCKET \"Firework Frenzy ENABLED\"", "gui Sam 27", "gui Sam 31", "gui Sam 0", "view Sam");
        s.run("close Sam", "wait 10");
        has(file("fx"), "- FIREWORKS");
    }

    @Test
    void reloadRereadsConfigAndMessages() throws IOException {
        // Config and messages are edited on disk, and reload must then show the new prefix and
        // text. The finally writes both back and reloads, so the shared server keeps the defaults
        // for the other tests.
        Path config = s.dataFolder().resolve("config.yml");
        Path messages = s.dataFolder().resolve("messages.yml");
        String oldConfig = Files.readString(config);
        String oldMessages = Files.readString(messages);
        try {
            Files.writeString(config, oldConfig.replace("&bJetsPrisonMines&7", "&bReloaded&7"));
            Files.writeString(messages, oldMessages.replace("You do not have permission to do this!", "Not for you!"));
            s.expect("[console] [Reloaded] Reload complete in", "prisonmines reload");
            s.expect("[to Rita] [Reloaded] Not for you!", "join Rita", "as Rita prisonmines");
        } finally {
            Files.writeString(config, oldConfig);
            Files.writeString(messages, oldMessages);
            s.run("prisonmines reload");
        }
    }

    @Test
    void deleteMineRemovesMineAndFileAndRefusesUnknownMine() {
        s.run("join Dan op");
        s.createMine("Dan", "gone", 130, 60, 0, 131, 61, 1);
        // Deleting from the console removes the mine file too, and the panel then no longer finds
        // the mine.
        s.expect("[console] [JetsPrisonMines] Mine successfully deleted!", "prisonmines deletemine gone");
        assertFalse(Files.exists(mineFile("gone")));
        s.expect("The mine with the name gone does not appear exist", "as Dan prisonmines panel gone");

        // An unknown name gets no success line; delete is also accepted as the subcommand.
        assertFalse(s.expect("Mine cannot be found", "prisonmines delete nosuch").contains("successfully"));
    }

    @Test
    void convertImportsMineResetLiteAndMinesFolders() throws IOException {
        // Each convert reads a folder laid out in another plugin's format under plugins, and
        // creates one mine per file.
        Path mrl = Files.createDirectories(s.dir.resolve("plugins/MineResetLite/mines"));
        Files.writeString(mrl.resolve("a.yml"), String.join("\n", "mine:", "  ==: com.koletar.jj.mineresetlite.Mine", "  name: a",
                "  world: world", "  minX: 0", "  minY: 60", "  minZ: 0", "  maxX: 4", "  maxY: 64", "  maxZ: 4", "  composition:",
                "    'STONE:0': 0.6", "    'COAL_ORE:0': 0.4", ""));
        // Composition fractions are scaled to percentages, so 0.6 becomes 60 and 0.4 becomes 40.
        has(s.run("prisonmines convert mineresetlite", "wait 50"), "Mine with the ID a has been created!", "Successfully imported mines!");
        // 0.6 * 100 is 60.000004 as a float, written with at most 4 decimals.
        has(file("a"), "- STONE:60:", "- COAL_ORE:40:", "ymin: 60", "xmax: 4", "ymax: 64", "zmax: 4");

        Path mines = Files.createDirectories(s.dir.resolve("plugins/Mines/Mines"));
        // Here blocks are "material;percent" strings, with an optional :data after the material,
        // and the teleport section becomes the spawn.
        Files.writeString(mines.resolve("mn.yml"), String.join("\n", "mine:", "  name: mn", "  region:", "    world: world",
                "    min: {x: 140, y: 60, z: 0}", "    max: {x: 142, y: 62, z: 2}", "  blocks:", "  - STONE;70", "  - GOLD_ORE:0;30",
                "  teleport: {world: world, x: 141, y: 66, z: 5, yaw: 90.0, pitch: 10.0}", ""));
        has(s.run("prisonmines convert mines", "wait 50"), "Mine with the ID mn has been created!", "Successfully imported mines!");
        has(file("mn"), "- STONE:70:", "- GOLD_ORE:30:", "xmin: 140", "zmax: 2", "x: 141.0", "yaw: 90.0", "pitch: 10.0");
        // The imported blocks fill the mine at once, not air until a restart.
        s.run("prisonmines reset a", "prisonmines reset mn", "wait 40");
        // After both resets no AIR is left in a's 5 x 5 x 5 box or in mn's 3 x 3 x 3 box.
        assertEquals(0, s.count("AIR", 0, 60, 0, 4, 64, 4) + s.count("AIR", 140, 60, 0, 142, 62, 2));

        // The Reset section of a PrisonMines file is kept, so its mined count is read.
        Path pm = Files.createDirectories(s.dir.resolve("plugins/PrisonMines/Files/Mines"));
        Files.writeString(pm.resolve("pm.yml"), String.join("\n", "Name: pm", "Region:", "  world: world", "  xMin: 180", "  yMin: 60",
                "  zMin: 0", "  xMax: 181", "  yMax: 61", "  zMax: 1", "Reset:", "  Controllers:", "    Percentage-BlocksMined: 3", "Blocks:",
                "  - ==: net.lightshard.prisonmines.Block", "    data: 0", "    type: STONE", "  values:", "  - 100.0", ""));
        has(s.run("prisonmines convert prisonmines", "wait 40"), "Mine with the ID pm has been created!");
        has(file("pm"), "- STONE:100:", "blocks_mined: 3", "xmax: 181");

        // An unknown source is refused, and x-prison reports missing data while its folder does
        // not exist yet.
        has(s.run("prisonmines convert nothing"), "You may only convert");
        has(s.run("prisonmines convert x-prison"), "Data cannot be found");
        // An X-Prison mine in a world that is not loaded is reported, not saved.
        Path xp = Files.createDirectories(s.dir.resolve("plugins/X-Prison/mines"));
        Files.writeString(xp.resolve("xp.json"), "{\"name\": \"xp\", \"region\": {\"min\": {\"x\": 0.0, \"y\": 60.0, \"z\": 0.0}, "
                + "\"max\": {\"x\": 1.0, \"y\": 61.0, \"z\": 1.0}}, \"teleport-location\": {\"world\": \"nowhere\", \"x\": 0.0, "
                + "\"y\": 70.0, \"z\": 0.0, \"yaw\": 0, \"pitch\": 0}, \"reset-type\": \"instant\", \"reset-percentage\": 50.0, "
                + "\"reset-time\": 60, \"broadcast-reset\": true, \"blocks\": {\"STONE\": 100.0}}");
        // The world nowhere is not loaded, so the mine is only reported and no xp.yml is written.
        has(s.run("prisonmines convert x-prison", "wait 30"), "'nowhere' does not exist in your minecraft server");
        assertFalse(Files.exists(mineFile("xp")), "xp.yml saved");
    }

    @Test
    void resizeReplacesRegionWithSelectionAndSaves() throws IOException {
        s.run("join Rex op");
        s.createMine("Rex", "rz", 110, 60, 0, 111, 61, 1);
        s.run("as Rex prisonmines addblock rz STONE 100");
        // The selection 110,60,10 to 112,62,12 replaces the region, and a reset then fills all 27
        // blocks of the new box with STONE.
        s.expect("Mine with the ID rz has had its region changed!", "click Rex left 110 60 10", "click Rex right 112 62 12",
                "as Rex prisonmines resize rz");
        has(file("rz"), "xmin: 110", "zmin: 10", "xmax: 112", "ymax: 62", "zmax: 12");
        s.run("prisonmines reset rz", "wait 40");
        assertEquals(27, s.count("STONE", 110, 60, 10, 112, 62, 12));

        // An unknown mine is refused, and so is Rae, who has made no selection.
        s.expect("The mine with the name nosuch does not exists!", "as Rex prisonmines resize nosuch");
        s.expect("You have not setup a mine selection", "join Rae op", "as Rae prisonmines resize rz");
    }

    // A wand point kept for the next create or resize no longer moves the mine made from it.
    @Test
    void createAndResizeLeaveEarlierMinesWhenAWandPointIsReused() {
        s.run("join Kai op");
        s.createMine("Kai", "wa", 170, 60, 30, 174, 64, 34);
        // wa spans 170..174 on x. Moving point #1 to 178,60,38 while point #2 stays at 174,64,34
        // makes wc span 174..178, and debug shows wa unchanged, max corner first.
        s.expect("Mine with the ID wc has been created!", "click Kai left 178 60 38", "as Kai prisonmines create wc");
        s.expect("174X 64Y 34Z  : 170X 60Y 30Z", "prisonmines debug wa");
        // wa is resized to the shared selection, then point #1 moves again for wc's resize. wa
        // must keep 174..178 and not follow the moved point.
        s.run("as Kai prisonmines resize wa", "click Kai left 186 58 46", "as Kai prisonmines resize wc");
        s.expect("178X 64Y 38Z  : 174X 60Y 34Z", "prisonmines debug wa");
    }

    // A resized mine still leaves its disabled blocks out of the total.
    @Test
    void resizedMineLeavesDisabledBlocksOutOfTheTotal() {
        s.run("join Dot op", "fill 200 60 0 201 61 1 DIRT", "fill 200 60 10 202 62 12 DIRT");
        s.createMine("Dot", "dis", 200, 60, 0, 201, 61, 1);
        s.run("as Dot prisonmines addblock dis COAL_ORE 50", "as Dot prisonmines addblock dis STONE 50");
        s.expect("DISABLED BLOCK (CANNOT BE MINED)", "as Dot prisonmines p dis", "gui Dot 11", "gui Dot 0 SHIFT_RIGHT", "gui Dot 0 SHIFT_RIGHT",
                "view Dot");
        s.run("close Dot", "click Dot left 200 60 10", "click Dot right 202 62 12", "as Dot prisonmines resize dis", "prisonmines reset dis",
                "wait 40");
        // How much coal the reset places varies, so the expected total is computed; e.g. 13 coal
        // gives 0/14 of the 27-block box, because disabled blocks are left out.
        int coal = s.count("COAL_ORE", 200, 60, 10, 202, 62, 12);
        s.expect("Blocks in the mine: 0/" + (27 - coal) + "\n", "prisonmines debug dis");
    }

    // A created mine leaves its disabled blocks out of the total, and counts them again once none is disabled.
    @Test
    void createdMineLeavesDisabledBlocksOutOfTheTotalWhileTheyAreDisabled() {
        s.run("join Dan op", "fill 210 60 0 212 62 2 DIRT");
        s.createMine("Dan", "dc", 210, 60, 0, 212, 62, 2);
        s.run("as Dan prisonmines addblock dc COAL_ORE 50", "as Dan prisonmines addblock dc STONE 50");
        // Two shift-rights on slot 0 make COAL_ORE a disabled block before the reset.
        s.run("as Dan prisonmines p dc", "gui Dan 11", "gui Dan 0 SHIFT_RIGHT", "gui Dan 0 SHIFT_RIGHT", "close Dan", "prisonmines reset dc", "wait 40");
        int coal = s.count("COAL_ORE", 210, 60, 0, 212, 62, 2);
        s.expect("Blocks in the mine: 0/" + (27 - coal) + "\n", "prisonmines debug dc");
        // A third shift-right makes coal plain again, so after the next reset all 27 blocks count.
        s.run("as Dan prisonmines p dc", "gui Dan 11", "gui Dan 0 SHIFT_RIGHT", "close Dan", "prisonmines reset dc", "wait 40");
        s.expect("Blocks in the mine: 0/27\n", "prisonmines debug dc");
    }
}
