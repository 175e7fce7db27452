/*
 * Drives one shared server through the admin and player mine commands by submitting console lines,
 * then checks the replies, block counts, saved mine files and listed entities. Each test builds
 * its own STONE mine over DIRT at its own x, so tests share the server and the op player Steve
 * without touching each other's blocks. Order 1 puts the admin reset test first, so its count of
 * pool threads is taken before any other test has started a reset. The test that edits config.yml
 * puts it back and reloads, because later tests run on the same server.
 */
package me.jet315.prisonmines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/** The admin mine commands and the player reset, run as an op or a plain player. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MineCommandsTest {

    private TestServer s;

    @BeforeAll
    void start() throws Exception {
        // Steve joins as op once here; every "as Steve" command in the tests relies on that.
        s = new TestServer().start();
        s.run("join Steve op");
    }

    @AfterAll
    void stop() {
        s.stop();
    }

    /** A STONE mine x..x+size-1, y 60-61, z 100..100+size-1, created over DIRT so nothing counts as mined. */
    private void mine(String name, int x, int size) {
        // Inclusive ends: for x 100 and size 3 this gives x2 102 and z2 102, so 3*3*2 = 18 cells,
        // the 18 the tests expect after a reset.
        int x2 = x + size - 1, z2 = 100 + size - 1;
        s.run("fill " + x + " 60 100 " + x2 + " 61 " + z2 + " DIRT");
        s.createMine("Steve", name, x, 60, 100, x2, 61, z2);
        // The mix is STONE alone at 100, so a reset fills every cell with STONE and counts of
        // STONE equal the mine's volume.
        s.expect("Added the block STONE to the mine " + name, "as Steve prisonmines addblock " + name + " STONE 100");
    }

    private void empty(int x, int size) {
        // Leaves the same box as AIR, so a later count of STONE shows only what a reset placed.
        s.run("fill " + x + " 60 100 " + (x + size - 1) + " 61 " + (100 + size - 1) + " AIR");
    }

    private static long resetThreads() {
        // Threads from a default Executors thread factory are named "pool-N-thread-M", so this
        // counts live executor threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("pool-")).count();
    }

    private int stone(int x, int size) {
        return s.count("STONE", x, 60, 100, x + size - 1, 61, 100 + size - 1);
    }

    /**
     * Empties an 11x2x11 mine, resets it and returns its STONE in {bottom, top} layer at the first
     * tick any shows. Both layers are counted every tick, in the same tick (queued behind a wait).
     */
    private int[] firstPlaced(String name, int x) {
        empty(x, 11);
        s.expect("has been reset!", "prisonmines reset " + name);
        // Marks where this reset's output begins, so only counts made after it are parsed.
        int from = s.server.getOutput().size();
        CompletableFuture<Void> last = null;
        // Forty rounds are queued without waiting: each waits one tick, then counts the bottom
        // layer (y 60) and the top layer (y 61), and a round's two counts run in the same tick.
        for (int tick = 0; tick < 40; tick++) {
            s.server.submit("wait 1");
            s.server.submit("count " + x + " 60 100 " + (x + 10) + " 60 110");
            last = s.server.submit("count " + x + " 61 100 " + (x + 10) + " 61 110");
        }
        // Commands run in the order submitted, so once the last one is done all earlier ones are
        // too.
        last.join();
        int[] stone = new int[2];
        int layer = 0, sum = 0;
        // A layer's count lines add up to 121 (11x11); e.g. STONE 30 and another material 91 reach
        // 121 and close the bottom layer, then one line of 121 closes the top, returning {30, 0}.
        for (String line : s.server.getOutput().subList(from, s.server.getOutput().size())) {
            if (line.startsWith("[count] ")) {
                int n = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
                stone[layer] += line.startsWith("[count] STONE ") ? n : 0;
                sum += n;
                // layer advances only when a whole layer is read, and a tick is judged only after
                // both layers.
                if (sum == 121 && ++layer == 2) { // one tick's two layers are read
                    if (stone[0] + stone[1] > 0) {
                        return stone;
                    }
                    // Neither layer had STONE in this tick, so counting starts over for the next
                    // one.
                    stone = new int[2];
                    layer = 0;
                }
                // Brings sum back to 0 after a full layer; a partial sum stays as it is.
                sum %= 121;
            }
        }
        // fail throws, and its generic return type lets it stand as the int[] result.
        return fail("mine " + name + " was not refilled");
    }

    private String mineFile(String name) throws Exception {
        s.run("wait 6"); // past the save a closed page makes 5 ticks later
        Path file = s.dataFolder().resolve("mines/" + name + ".yml");
        // The file must exist by now, since mineFile waits past the delayed save.
        assertTrue(Files.exists(file), name + ".yml missing");
        return Files.readString(file);
    }

    @Test
    @Order(1)
    void adminResetRefillsOneMineOrAll() {
        // Baseline before this test's resets; the last assert needs the same number afterwards.
        long threads = resetThreads();
        mine("ar", 100, 3);
        empty(100, 3);
        // "r" is accepted as a short form of reset.
        s.expect("Mine with the ID ar has been reset!", "prisonmines r ar");
        s.run("wait 40");
        assertEquals(18, stone(100, 3));
        empty(100, 3);
        s.expect("Resetting all mines!", "as Steve prisonmines reset all");
        s.run("wait 60");
        assertEquals(18, stone(100, 3));
        s.expect("The mine with the name nosuch does not exists!", "prisonmines reset nosuch");
        // Each reset's thread ends with it.
        assertEquals(threads, resetThreads());
    }

    @Test
    void playerResetUsesConfigNodeAndCooldown() {
        mine("a", 120, 3); // config.yml: jetsprisonmines.user.reset.a.60
        empty(120, 3);
        // Bob stands at 121.5 61 101.5, inside mine a (x 120..122, y 60..61, z 100..102), so a
        // bare reset picks that mine; the node's last part gives the 60 second cooldown in the
        // next reply.
        s.run("join Bob", "perm Bob jetsprisonmines.user.reset", "perm Bob jetsprisonmines.user.reset.a.60", "tp Bob 121.5 61 101.5");
        s.expect("[to Bob] [JetsPrisonMines] You have reset mine a!", "as Bob prisonmines reset");
        s.expect("[to Bob] [JetsPrisonMines] You can next reset a mine in 60 seconds!", "as Bob prisonmines resetu a");
        s.run("wait 40");
        assertEquals(18, stone(120, 3));
    }

    @Test
    void playerResetRefusals() {
        mine("pb", 140, 3);
        // Carl holds the same nodes but stands at 0.5 90 0.5, outside every mine, so a bare resetu
        // finds no mine to reset.
        s.run("join Carl", "perm Carl jetsprisonmines.user.reset", "perm Carl jetsprisonmines.user.reset.a.60", "tp Carl 0.5 90 0.5");
        s.expect("[to Carl] [JetsPrisonMines] A Mine with the name nosuch does not exist!", "as Carl prisonmines resetu nosuch");
        s.expect("[to Carl] [JetsPrisonMines] You do not have permission to do this!", "as Carl prisonmines reset pb");
        s.expect("[to Carl] [JetsPrisonMines] You are currently not standing in a mine to reset!", "as Carl prisonmines resetu");
    }

    @Test
    void resetDirSetsWhichLayerFillsFirst() {
        // Size 11 gives layers of 121 blocks, the figure firstPlaced counts against.
        mine("rd", 160, 11);
        s.expect("Reset direction for mine rd has been set to BOTTOMTOTOP", "as Steve prisonmines resetdir bottomtotop rd");
        int[] layers = firstPlaced("rd", 160);
        // With BOTTOMTOTOP only y 60 has STONE in the first tick that shows any.
        assertTrue(layers[0] > 0 && layers[1] == 0, "bottom " + layers[0] + ", top " + layers[1]);
        s.expect("Reset direction for all mines has been set to TOPTOBOTTOM", "as Steve prisonmines resetdir toptobottom all");
        // firstPlaced returns mid-reset, so this wait lets that reset finish before the next one
        // starts.
        s.run("wait 40");
        layers = firstPlaced("rd", 160);
        assertTrue(layers[0] == 0 && layers[1] > 0, "bottom " + layers[0] + ", top " + layers[1]);
    }

    @Test
    void resetTypeSetsInstantOrGradual() throws Exception {
        mine("rt", 180, 11);
        // A gradual reset places amount_of_blocks_to_paste_per_tick blocks a tick (not one
        // more); an instant one as many as a tick's time allows.
        Path config = s.dataFolder().resolve("config.yml");
        String original = Files.readString(config);
        // Per-tick amount 1 makes a gradual reset place one block a tick, which the instant check
        // must exceed.
        Files.writeString(config, original.replace("amount_of_blocks_to_paste_per_tick: 100", "amount_of_blocks_to_paste_per_tick: 1"));
        s.run("prisonmines reload");
        try {
            s.expect("Reset type for mine rt has been set to INSTANT", "as Steve prisonmines resettype instant rt");
            int[] layers = firstPlaced("rt", 180);
            // More than 2 in the first tick shows the instant reset does not keep to the per-tick
            // amount of 1.
            assertTrue(layers[0] + layers[1] > 2, "instant placed only " + (layers[0] + layers[1]));
            s.expect("Reset type for all mines has been set to GRADUAL", "as Steve prisonmines resettype gradual all");
            s.run("wait 40");
            layers = firstPlaced("rt", 180);
            // Exactly one block in the first tick with any STONE, matching the per-tick amount.
            assertEquals(1, layers[0] + layers[1], "gradual places 1 a tick");
        } finally {
            Files.writeString(config, original);
            s.run("prisonmines reload");
        }
    }

    // A gradual reset ends once its last batch is placed, so the recount finds the mine full.
    @Test
    void gradualResetEndsAfterItsLastBlockIsPlaced() {
        // 8x8x2 = 128 cells, the total in the debug line below.
        mine("ge", 360, 8);
        s.run("as Steve prisonmines resettype gradual ge", "wait 40");
        empty(360, 8);
        s.run("prisonmines reset ge", "wait 40");
        // The first figure counts mined cells, so 0 of 128 means every cell was refilled by the
        // gradual reset.
        s.expect("Blocks in the mine: 0/128", "prisonmines debug ge");
    }

    @Test
    void resetDirAndResetTypeRefuseMissingOrUnknownArguments() {
        // Both read args[2], so a missing mine gives the usage, not an exception
        s.expect("Usage: /prisonmines resetdir <toptobottom/bottomtotop> <name/all>", "as Steve prisonmines resetdir toptobottom");
        s.expect("Usage: /prisonmines resettype <instant/gradual> <name/all>", "as Steve prisonmines resettype gradual");
        s.expect("Reset direction SIDEWAYS  cannot be found", "as Steve prisonmines resetdir sideways all");
        s.expect("Reset type SLOW  cannot be found", "as Steve prisonmines resettype slow all");
    }

    @Test
    void setTpSavesWhereThePlayerStands() throws Exception {
        mine("tp1", 200, 3);
        s.run("tp Steve 200.5 70 100.5");
        s.expect("TP point has been set for mine tp1", "as Steve prisonmines settp tp1");
        // (?s) lets .* cross lines; the location is stored under teleport_location in the
        // serialized org.bukkit.Location form with world, x, y and z.
        assertTrue(mineFile("tp1").matches("(?s).*teleport_location:\\s+==: org.bukkit.Location\\s+world: world\\s+x: 200.5\\s+y: 70.0\\s+z: 100.5.*"),
                mineFile("tp1"));
    }

    private String percentagePage(String name) {
        // Opens the mine's panel, clicks slots 29 then 28 and returns that page's text before
        // closing it.
        s.run("as Steve prisonmines panel " + name, "gui Steve 29", "gui Steve 28");
        String view = s.run("view Steve");
        s.run("close Steve");
        return view;
    }

    @Test
    void srpSetsPercentageThreshold() {
        mine("sp", 220, 3);
        s.expect("Mine percentages has been set to 50% for mine sp", "as Steve prisonmines srp 50 sp");
        assertTrue(percentagePage("sp").contains("reset at 50%"));
        s.expect("Mine percentages has been set to 60% for all mines", "as Steve prisonmines srp 60 all");
        assertTrue(percentagePage("sp").contains("reset at 60%"));
        // The accepted range is 0 to 99, so 100 is refused.
        s.expect("Invalid percentage given, must be between 0 and 99", "as Steve prisonmines srp 100 sp");
        s.expect("Invalid percentage given, x", "as Steve prisonmines srp x sp");
    }

    @Test
    void strSetsTimerAndUnder30TurnsItOff() {
        mine("st", 240, 3);
        // Both lines are queued together, so they run in one tick, before the timer counts down.
        int from = s.server.getOutput().size();
        s.server.submit("as Steve prisonmines str 45 st");
        // Joining the second command is enough, since the first ran before it in the same tick.
        s.server.submit("prisonmines debug st").join();
        String out = String.join("\n", s.server.getOutput().subList(from, s.server.getOutput().size()));
        assertTrue(out.contains("The mine reset time has been set to 45") && out.contains("Timed reset: 45/45"), out);
        s.expect("A timed reset cannot be less than 30", "as Steve prisonmines str 20 all");
        // A value under 30 applied to all mines also turns st's timer off, so debug no longer
        // prints a timed reset line.
        assertFalse(s.run("prisonmines debug st").contains("Timed reset"));
        s.expect("Invalid time given, x", "as Steve prisonmines str x st");
    }

    @Test
    void debugPrintsMineFigures() {
        mine("db", 260, 3);
        // Breaking one cell of the 18 gives the "1/18" checked below.
        s.run("break Steve 260 61 100");
        String out = s.expect("Mine Name: db", "prisonmines debug db");
        assertTrue(out.contains("Blocks in the mine: 1/18") && out.contains("Has spawn location set: false"), out);
        s.expect("The mine with the name nosuch does not appear exist..", "prisonmines debug nosuch");
        s.run("tp Steve 261.5 61 101.5");
        // The name is unknown, but Steve stands in db, so debug reports the mine he is in.
        s.expect("You are currently standing in mine: db", "as Steve prisonmines debug nosuch");
        // Moves Steve back out of db so later tests don't find him in a mine.
        s.run("tp Steve 0.5 90 0.5");
    }

    @Test
    void setBlocksInMineFillsOneMineOrAll() {
        mine("sb", 280, 3);
        s.expect("Set all mine blocks for mine sb to  GOLD_BLOCK", "as Steve prisonmines setblocksinmine gold_block sb");
        // setblocksinmine fills at once, without a reset, so the count right after sees all 18.
        assertEquals(18, s.count("GOLD_BLOCK", 280, 60, 100, 282, 61, 102));
        s.expect("Reset all mines to block IRON_BLOCK", "prisonmines setblocksinmine iron_block all");
        assertEquals(18, s.count("IRON_BLOCK", 280, 60, 100, 282, 61, 102));
        s.expect("Material type NOPE  cannot be found", "prisonmines setblocksinmine nope sb");
    }

    @Test
    void addBlockAddsToTheMixUpTo100() {
        mine("ab", 300, 5);
        // The mine already holds STONE at 100, so this sets STONE to 60 rather than adding to it;
        // with DIAMOND_ORE at 40 the total is 100 and GOLD_ORE 1 is refused.
        s.expect("Added the block STONE to the mine ab with the percentage of 60.0%", "as Steve prisonmines addblock ab STONE 60");
        s.expect("Added the block DIAMOND_ORE to the mine ab with the percentage of 40.0%", "as Steve prisonmines addblock ab diamond_ore 40");
        // Only the chances change; the mine keeps its blocks until it resets.
        assertEquals(50, s.count("DIRT", 300, 60, 100, 304, 61, 104));
        s.expect("The chance in the mine cannot add up to over 100!", "as Steve prisonmines addblock ab GOLD_ORE 1");
        s.expect("Material type NOPE  cannot be found", "as Steve prisonmines addblock ab NOPE 5");
        s.expect("Percentage for x  is not a valid number", "as Steve prisonmines addblock ab GOLD_ORE x");
        s.expect("Cannot add a block with a percentage less than 0!", "as Steve prisonmines addblock ab GOLD_ORE 0.01");
        empty(300, 5);
        s.run("prisonmines reset ab", "wait 40");
        int stone = stone(300, 5), diamond = s.count("DIAMOND_ORE", 300, 60, 100, 304, 61, 104);
        // Both appear and together fill all 50 cells, so the reset used only the two blocks in the
        // mix.
        assertTrue(stone > 0 && diamond > 0 && stone + diamond == 50, stone + " stone, " + diamond + " diamond");
    }

    @Test
    void renameMovesTheMineFile() throws Exception {
        mine("rn1", 320, 3);
        s.expect("Mine with the ID rn1 has been renamed to rn2", "as Steve prisonmines rename rn1 rn2");
        assertTrue(mineFile("rn2").contains("mine_name: rn2"));
        // The old file is removed, not left next to the new one.
        assertFalse(Files.exists(s.dataFolder().resolve("mines/rn1.yml")));
        s.expect("The mine with the name rn1 does not appear exist..", "prisonmines debug rn1");
        // Mine names compare ignoring case, so RN2 clashes with rn2.
        s.expect("The mine with the name RN2 already exists!", "as Steve prisonmines rename rn2 RN2");
        empty(320, 3);
        s.run("prisonmines reset rn2", "wait 40");
        assertEquals(18, stone(320, 3));
    }

    @Test
    void renameKeepsSpawnAndTakesOldNameInAnyCase() throws Exception {
        mine("rc1", 340, 3);
        s.run("tp Steve 340.5 70 100.5", "as Steve prisonmines settp rc1");
        // RC1 finds rc1, since the old name is matched ignoring case.
        s.expect("has been renamed to rc2", "as Steve prisonmines rename RC1 rc2");
        assertFalse(Files.exists(s.dataFolder().resolve("mines/rc1.yml")), "rc1.yml left behind");
        s.expect("The mine with the name rc1 does not appear exist..", "prisonmines debug rc1");
        s.expect("Has spawn location set: true", "prisonmines debug rc2");
        // The renamed file keeps the teleport point set before the rename.
        assertTrue(mineFile("rc2").contains("x: 340.5"));
    }

    // After a rename the mine's holograms go by the new name.
    @Test
    void renamedMineHologramsShowTheNewName() {
        mine("rh1", 380, 3);
        // After these panel clicks the entities list shows a "blocks left" text for rh1, which the
        // next line checks; Steve then goes back outside the mines.
        s.run("tp Steve 380.5 70 100.5", "as Steve prisonmines panel rh1", "gui Steve 33", "gui Steve 4", "close Steve", "tp Steve 0.5 90 0.5");
        s.expect("rh1 §7blocks left", "wait 25", "entities");
        // The wait gives the holograms time to show the new name.
        s.run("as Steve prisonmines rename rh1 rh2", "wait 25");
        String out = s.expect("rh2 §7blocks left", "entities");
        // No text with the old name is left among the entities.
        assertFalse(out.contains("rh1 §7"), out);
    }
}
