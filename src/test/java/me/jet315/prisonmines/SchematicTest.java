/*
 * Checks the panel's schematic button on a server started per test, each stopped in finally so a
 * failure leaves none running. With WorldEdit loaded, the button copies the selected box to a
 * .schem file named after the mine, a reset pastes it back, a rename moves the file and a second
 * click deletes it. Without WorldEdit, the page shows the button as unsupported.
 */
package me.jet315.prisonmines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Schematic mines, through the Mine Options schematic button (panel slot 29, button slot 32). */
class SchematicTest {

    // Mine sc: 3x3x3 at 20..22, 60..62, 20..22.
    private static final String BOX = "20 60 20 22 62 22";

    @Test
    void schematicButtonSavesSelectionResetPastesItAndSecondClickDeletesIt() throws Exception {
        TestServer s = new TestServer("WorldEdit").start();
        try {
            Path schem = s.dataFolder().resolve("files/schematics/sc.schem");
            // The /pos1 and /pos2 selection covers the same box as the mine, and the button copies
            // it: 27 blocks, 26 gold around one diamond at the centre.
            s.run("join Steve op", "tp Steve 20 60 20", "as Steve /pos1", "tp Steve 22 62 22", "as Steve /pos2",
                    "fill " + BOX + " GOLD_BLOCK", "setblock 21 61 21 DIAMOND_BLOCK");
            s.createMine("Steve", "sc", 20, 60, 20, 22, 62, 22);

            s.expect("Blocks within the region are being copied", "as Steve prisonmines panel sc", "gui Steve 29", "gui Steve 32");
            // The copy ends on a later tick, so the 35-tick wait is what lets the saved message
            // print.
            s.expect("Schematic saved!", "wait 35");
            s.expect("Schematic: ENABLED", "view Steve");
            assertTrue(Files.exists(schem), "no " + schem);

            // The blocks change; a reset pastes the copied ones back in place.
            s.run("close Steve", "fill " + BOX + " STONE", "prisonmines reset sc", "wait 60");
            // 27 blocks minus the diamond at 21 61 21 leaves 26 gold; the failure message carries
            // the full count output.
            assertEquals(26, s.count("GOLD_BLOCK", 20, 60, 20, 22, 62, 22), s.run("count " + BOX));
            assertEquals(1, s.count("DIAMOND_BLOCK", 20, 60, 20, 22, 62, 22), s.run("count " + BOX));
            // The paste leaves no handle open on the file.
            Path real = schem.toRealPath();
            // Each /proc/self/fd entry links to a file this JVM has open, so a link matching the
            // real path means the paste left the file open.
            try (Stream<Path> handles = Files.list(Paths.get("/proc/self/fd"))) {
                assertFalse(handles.anyMatch(fd -> real.equals(target(fd))), "paste left " + schem + " open");
            }

            // A renamed mine keeps its schematic, under its new name.
            s.expect("has been renamed to deep", "as Steve prisonmines rename sc deep");
            s.run("fill " + BOX + " STONE", "prisonmines reset deep", "wait 60");
            assertEquals(26, s.count("GOLD_BLOCK", 20, 60, 20, 22, 62, 22), s.run("count " + BOX));
            schem = s.dataFolder().resolve("files/schematics/deep.schem");
            assertTrue(Files.exists(schem), "no " + schem);

            // A second click on the same button turns the schematic off and removes its file.
            s.run("as Steve prisonmines panel deep", "gui Steve 29", "gui Steve 32");
            s.expect("Schematic: DISABLED", "view Steve");
            assertFalse(Files.exists(schem), schem + " not deleted");
        } finally {
            s.stop();
        }
    }

    private static Path target(Path fd) {
        try {
            // An unreadable link gives null, which never equals a path.
            return Files.readSymbolicLink(fd);
        } catch (IOException e) {
            return null;
        }
    }

    @Test
    void withoutWorldEditTheButtonShowsUnsupported() throws Exception {
        TestServer s = new TestServer().start();
        try {
            s.run("join Steve op");
            s.createMine("Steve", "nowe", 30, 60, 30, 32, 62, 32);
            s.run("as Steve prisonmines panel nowe", "gui Steve 29");
            s.expect("UNSUPPORTED WORLD EDIT", "view Steve");
            s.expect("does not support Schematics", "gui Steve 32");
        } finally {
            s.stop();
        }
    }
}
