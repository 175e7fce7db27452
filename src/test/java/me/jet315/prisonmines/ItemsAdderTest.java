package me.jet315.prisonmines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import dev.lone.itemsadder.api.Events.CustomBlockBreakEvent;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R3.StandInServer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

/**
 * ItemsAdder custom blocks in mines, with the ItemsAdder stand-in loaded (--with
 * ItemsAdder) and, at the end, without it.
 */
class ItemsAdderTest {

    // Mine ia: 3x3x3 at 10..12, 60..62, 10..12.
    private static final int MIN = 10, MAX = 12, Y1 = 60, Y2 = 62;

    @Test
    void customBlockAddedInBlockPercentagesIsSavedPlacedReloadedAndRefusedWhenDisabled() throws Exception {
        TestServer s = new TestServer("ItemsAdder");
        Files.createDirectories(s.dir.resolve("plugins/ItemsAdder"));
        Files.writeString(s.dir.resolve("plugins/ItemsAdder/blocks.yml"),
                "example:ruby_ore:\n  material: NOTE_BLOCK\n  custom_model_data: 1001\n");
        Path mineFile = s.dataFolder().resolve("mines/ia.yml");
        String box = MIN + " " + Y1 + " " + MIN + " " + MAX + " " + Y2 + " " + MAX;
        s.start();
        try {
            s.run("join Steve op");
            s.createMine("Steve", "ia", MIN, Y1, MIN, MAX, Y2, MAX);
            // The wand is in slot 0, so the custom item goes to slot 1.
            s.expect("1: NOTE_BLOCK [model 1001]", "give Steve NOTE_BLOCK 1001", "inv Steve");

            // Panel -> Block Percentages (11) -> click the item (raw 45 + 1) -> +50 +50 -> Save.
            s.run("as Steve prisonmines panel ia", "gui Steve 11", "gui Steve 46");
            s.expect("Chance", "view Steve");
            s.run("gui Steve 29", "gui Steve 29", "gui Steve 40", "wait 10", "close Steve", "wait 6");
            assertTrue(Files.readString(mineFile).contains("- NOTE_BLOCK:100:false:false:example/ruby_ore\n"), Files.readString(mineFile));

            // A gradual reset (the default) places it.
            s.run("prisonmines reset ia", "wait 40");
            assertTrue(s.count("NOTE_BLOCK", MIN, Y1, MIN, MAX, Y2, MAX) > 0, s.run("count " + box));

            restart(s, List.of("ItemsAdder"));
            assertTrue(Files.readString(mineFile).contains("- NOTE_BLOCK:100:false:false:example/ruby_ore\n"), Files.readString(mineFile));
            s.run("join Steve op", "as Steve prisonmines panel ia", "gui Steve 11");
            // Loaded back through CustomStack: the listed block carries the custom model data.
            s.expect("0: NOTE_BLOCK \"NOTE_BLOCK\"", "view Steve");
            s.expect("[model 1001]", "view Steve");

            // Shift-right cycles standard -> top spawning -> disabled.
            s.run("gui Steve 0 SHIFT_RIGHT", "gui Steve 0 SHIFT_RIGHT", "close Steve", "wait 6");
            assertTrue(Files.readString(mineFile).contains("- NOTE_BLOCK:100:false:true:example/ruby_ore\n"), Files.readString(mineFile));

            // The stand-in world is air after the restart: an instant reset, then break one.
            s.expect("has been set to INSTANT", "as Steve prisonmines resettype INSTANT ia");
            s.run("prisonmines reset ia", "wait 40");
            assertEquals(27, s.count("NOTE_BLOCK", MIN, Y1, MIN, MAX, Y2, MAX), s.run("count " + box));
            // The refusal must come from the custom block break event (ItemsAdderBlockListener).
            AtomicBoolean eventCancelled = new AtomicBoolean();
            Plugin ia = Bukkit.getPluginManager().getPlugin("ItemsAdder");
            Bukkit.getScheduler().runTask(ia, () -> Bukkit.getPluginManager().registerEvents(new Listener() {
                @EventHandler(priority = EventPriority.MONITOR)
                public void on(CustomBlockBreakEvent e) {
                    eventCancelled.set(e.isCancelled());
                }
            }, ia));
            s.run("wait 2");
            String out = s.expect("This block is disabled, and cannot be mined!", "break Steve " + MIN + " " + Y1 + " " + MIN);
            assertTrue(out.contains("could not break NOTE_BLOCK") && eventCancelled.get(), out);

            // The instant reset of a mine of custom blocks only must finish, so the next one runs.
            s.run("fill " + box + " AIR", "prisonmines reset ia", "wait 40");
            int afterNextReset = s.count("NOTE_BLOCK", MIN, Y1, MIN, MAX, Y2, MAX);

            // Without the stand-in the hook stays off: the mine file written on stop drops the id.
            restart(s, List.of());
            s.stop();
            String written = Files.readString(mineFile);
            assertTrue(written.contains("- NOTE_BLOCK:100:false:true\n"), written);
            assertFalse(written.contains("ruby_ore"), written);

            assertEquals(27, afterNextReset, "second instant reset of an all-custom mine did not run (mine left resetting)");
        } finally {
            s.stop();
        }
    }

    /** Stops the server and starts another on the same folder. */
    private static void restart(TestServer s, List<String> builtIns) throws InterruptedException {
        s.stop();
        s.server = StandInServer.start(s.dir.toFile(), builtIns);
        s.run("wait 105");
    }
}
