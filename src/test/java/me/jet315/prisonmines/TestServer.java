package me.jet315.prisonmines;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.craftbukkit.v1_20_R3.StandInServer;

/**
 * Starts the stand-in server in a fresh folder with the built plug-in jar in plugins/, as an admin
 * would, and drives it with console lines.
 */
public class TestServer {

    public final Path dir;
    public StandInServer server;
    private final String[] builtIns;

    public TestServer(String... builtIns) throws IOException {
        this.dir = Files.createTempDirectory("prisonmines");
        this.builtIns = builtIns;
        Files.createDirectories(dir.resolve("plugins"));
        Files.copy(new File("target/JetsPrisonMines.jar").toPath(), dir.resolve("plugins/JetsPrisonMines.jar"), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Starts the server and waits until the plug-in has loaded its mines (100 ticks after enable). */
    public TestServer start() throws InterruptedException {
        server = StandInServer.start(dir.toFile(), Arrays.asList(builtIns));
        run("wait 105");
        return this;
    }

    public void stop() {
        if (server != null) {
            server.run("stop");
            server = null;
        }
    }

    /** Runs console lines one after another and returns what they printed. */
    public String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            for (String printed : server.run(line)) {
                out.append(printed).append('\n');
            }
        }
        return out.toString();
    }

    /** Runs console lines and asserts their output holds the text. */
    public String expect(String text, String... lines) {
        String out = run(lines);
        assertTrue(out.contains(text), "expected \"" + text + "\" in:\n" + out);
        return out;
    }

    /** Waits up to the given ticks until the server's whole output matches the pattern. */
    public void awaitOutput(String regex, int ticks) {
        Pattern pattern = Pattern.compile(regex);
        for (int i = 0; i < ticks; i += 5) {
            List<String> output = server.getOutput();
            if (output.stream().anyMatch(line -> pattern.matcher(line).find())) {
                return;
            }
            run("wait 5");
        }
        fail("no output matching " + regex + " after " + ticks + " ticks");
    }

    /** The number of blocks of the material in the box, from the console's count line. */
    public int count(String material, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (String line : run("count " + x1 + " " + y1 + " " + z1 + " " + x2 + " " + y2 + " " + z2).split("\n")) {
            if (line.startsWith("[count] " + material + " ")) {
                return Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
            }
        }
        return 0;
    }

    /** Joins an op player, selects the box with the wand and creates the mine. */
    public String createMine(String player, String name, int x1, int y1, int z1, int x2, int y2, int z2) {
        return run("as " + player + " prisonmines wand",
                "click " + player + " left " + x1 + " " + y1 + " " + z1,
                "click " + player + " right " + x2 + " " + y2 + " " + z2,
                "as " + player + " prisonmines create " + name);
    }

    public Path dataFolder() {
        return dir.resolve("plugins/JetsPrisonMines");
    }
}
