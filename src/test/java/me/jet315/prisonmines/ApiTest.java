/*
 * Starts one test server for the whole class, with a second plug-in that depends on
 * JetsPrisonMines in a jar of its own. Tests then call the API by reflection on the server's main
 * thread and record the plug-in's events through a listener. main and api move each call onto the
 * server thread and wait for its answer, and stoneMine builds the small 2 x 2 x 2 mine each test
 * fills and resets. The volatile flags tell the listener, which runs on the main thread, to cancel
 * a reset or an inventory opening, or to swap the opened inventory. All tests share the server, so
 * each uses its own mine name and area.
 */
package me.jet315.prisonmines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import me.jet315.prisonmines.caller.CallerPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/** JetsPrisonMinesAPI and the plug-in's events, as another plug-in reaches them. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ApiTest {

    private TestServer s;
    private Plugin plugin;
    private Object api;
    private World world;

    /** Names of the plug-in's events seen, and what the listener does to them. */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Set by the test thread and read by Spy on the server thread, hence volatile. Each test
     * clears its flag in a finally, so later tests see events untouched.
     */
    private volatile boolean cancelReset;
    private volatile boolean cancelOpen;
    private volatile Inventory swapIn;

    /**
     * Keeps only events whose class lies under me.jet315. and reads them by reflection. Reset
     * events get the mine's custom name appended, e.g. "MinePreResetEvent api2", so a test can
     * tell which mine reset.
     */
    public class Spy implements Listener {
        @EventHandler
        public void on(Event e) throws Exception {
            String name = e.getClass().getSimpleName();
            if (!e.getClass().getName().startsWith("me.jet315.")) {
                return;
            }
            if (name.endsWith("ResetEvent")) {
                Object mine = e.getClass().getMethod("getMine").invoke(e);
                name += " " + mine.getClass().getMethod("getCustomName").invoke(mine);
            }
            seen.add(name);
            // && binds tighter than ||, so each flag cancels only its own event. Cancelling the
            // pre-reset event is what stops the reset in the cancel test.
            if (name.startsWith("MinePreResetEvent") && cancelReset || name.equals("OpenMineInventoryEvent") && cancelOpen) {
                ((Cancellable) e).setCancelled(true);
            }
            if (name.equals("OpenMineInventoryEvent") && swapIn != null) {
                e.getClass().getMethod("setInventory", Inventory.class).invoke(e, swapIn);
            }
        }
    }

    @BeforeAll
    void start() throws Exception {
        // The Caller jar has to be in plugins before start so the server loads it, and its depend
        // entry makes it enable after JetsPrisonMines.
        s = new TestServer();
        // A plug-in built against the API, in a jar of its own: its class and a plugin.yml with depend.
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(s.dir.resolve("plugins/Caller.jar")));
                InputStream caller = CallerPlugin.class.getResourceAsStream("CallerPlugin.class")) {
            jar.putNextEntry(new JarEntry("me/jet315/prisonmines/caller/CallerPlugin.class"));
            caller.transferTo(jar);
            jar.putNextEntry(new JarEntry("plugin.yml"));
            jar.write(String.join("\n", "name: Caller", "version: '1.0'", "main: " + CallerPlugin.class.getName(), "depend: [JetsPrisonMines]",
                    "commands:", "  caller: {}", "").getBytes(StandardCharsets.UTF_8));
        }
        s.start();
        plugin = Bukkit.getPluginManager().getPlugin("JetsPrisonMines");
        // The API object is kept as a plain Object, and every later call goes through api().
        api = plugin.getClass().getMethod("getAPI").invoke(plugin);
        world = Bukkit.getWorld("world");
        // The listener is registered on the main thread through main(). Op joins as an operator
        // for the inventory test.
        main(() -> {
            Bukkit.getPluginManager().registerEvents(new Spy(), plugin);
            return null;
        });
        s.run("join Op op");
    }

    @AfterAll
    void stop() {
        s.stop();
    }

    /** Runs the call on the server's main thread, as the plug-in expects. */
    private Object main(Callable<Object> call) throws Exception {
        // The task runs only once the server ticks, so "wait 2" moves the server on. get then
        // waits at most 5 seconds and rethrows anything the call threw, wrapped in an
        // ExecutionException.
        CompletableFuture<Object> result = new CompletableFuture<>();
        Bukkit.getScheduler().runTask(plugin, () -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        s.run("wait 2");
        return result.get(5, TimeUnit.SECONDS);
    }

    /** Calls the API method of that name whose parameters take the arguments. */
    private Object api(String name, Object... args) throws Exception {
        // Picks the first public method with that name and argument count whose reference
        // parameters accept the arguments, which tells blockBreak(List) from blockBreak(Block).
        // Primitive parameters are not checked, because a boxed Float such as 100f is never an
        // instance of float.class; invoke unboxes it.
        for (Method m : api.getClass().getMethods()) {
            boolean fits = m.getName().equals(name) && m.getParameterCount() == args.length;
            for (int i = 0; fits && i < args.length; i++) {
                fits = m.getParameterTypes()[i].isPrimitive() || m.getParameterTypes()[i].isInstance(args[i]);
            }
            if (fits) {
                return main(() -> m.invoke(api, args));
            }
        }
        throw new NoSuchMethodException(name);
    }

    private Location loc(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    /** A mine made through the API over a box of DIRT, to be filled with STONE. */
    private Object stoneMine(String name, int x, int z) throws Exception {
        // The 2 x 2 x 2 box holds 8 blocks of DIRT, so a STONE count shows whether a reset has
        // filled it.
        s.run("fill " + x + " 60 " + z + " " + (x + 1) + " 61 " + (z + 1) + " DIRT");
        assertEquals(true, api("createMine", name, loc(x, 60, z), loc(x + 1, 61, z + 1)));
        Object mine = api("getMineByName", name);
        api("addBlockToMine", mine, new ItemStack(Material.STONE), 100f);
        return mine;
    }

    private void awaitCount(String material, int expected, int x, int z) {
        // Polls at most 20 times, 5 ticks apart (i grows by 5 up to 100), and stops as soon as the
        // count matches. The last assert names the material when it fails.
        for (int i = 0; i < 100 && s.count(material, x, 60, z, x + 1, 61, z + 1) != expected; i += 5) {
            s.run("wait 5");
        }
        assertEquals(expected, s.count(material, x, 60, z, x + 1, 61, z + 1), material);
    }

    @Test
    void minesByNameBlockLocationCreateCountAndDelete() throws Exception {
        Object mine = stoneMine("api1", 100, 100);
        assertEquals(false, api("createMine", "api1", loc(0, 60, 0), loc(1, 60, 1)), "a taken name is refused");
        assertTrue(Files.exists(s.dataFolder().resolve("mines/api1.yml")));
        assertNull(api("getMineByName", "nosuch"));
        // 101.5, 61.9, 100.2 lies in block 101,61,100, inside the 100..101 x 60..61 x 100..101
        // box. x 102 is one past the max corner, so that location finds no mine.
        assertEquals(List.of(mine), api("getMinesByLocation", loc(101.5, 61.9, 100.2)));
        assertEquals(List.of(mine), api("getMinesByBlock", world.getBlockAt(100, 60, 101)));
        assertEquals(List.of(), api("getMinesByLocation", loc(102, 60, 100)));

        s.run("prisonmines reset api1");
        awaitCount("STONE", 8, 100, 100);
        s.run("wait 10");
        // 9,9,9 lies outside the mine, so 3 of these 4 blocks count as mined. The place then takes
        // one back, giving 2 of 8.
        api("blockBreak", List.of(world.getBlockAt(100, 60, 100), world.getBlockAt(100, 60, 101), world.getBlockAt(101, 60, 100), world.getBlockAt(9, 9, 9)));
        api("blockPlace", world.getBlockAt(100, 60, 100));
        s.expect("Blocks in the mine: 2/8", "prisonmines debug api1");
        assertEquals(false, api("isMineResetting", "api1"));
        // Mined blocks are counted per call, not from the block's state, so breaking 100,60,100
        // again counts too. 2 + 3 = 5 of 8 is 62.5%, above the 45% threshold, so a reset starts
        // within the wait.
        api("blockBreak", world.getBlockAt(100, 60, 100));
        api("blockBreak", world.getBlockAt(100, 61, 100));
        api("blockBreak", world.getBlockAt(100, 61, 101));
        s.run("wait 25");
        assertEquals(true, api("isMineResetting", "api1"), "5 of 8 mined passes the 45% threshold");

        assertEquals(true, api("deleteMine", "api1"));
        assertFalse(Files.exists(s.dataFolder().resolve("mines/api1.yml")));
        assertNull(api("getMineByName", "api1"));
        assertEquals(false, api("deleteMine", "api1"));
    }

    @Test
    void cancellingPreResetEventStopsTheResetAndPostResetFollowsAReset() throws Exception {
        stoneMine("api2", 120, 100);
        // Cleared after stoneMine, so only events from the resets below are listed.
        seen.clear();
        cancelReset = true;
        try {
            s.run("prisonmines reset api2", "wait 30");
        } finally {
            cancelReset = false;
        }
        // The cancelled reset leaves all 8 DIRT blocks and fires only the pre-reset event.
        assertEquals(8, s.count("DIRT", 120, 60, 100, 121, 61, 101), "a cancelled reset leaves the blocks");
        assertEquals(List.of("MinePreResetEvent api2"), seen);
        assertEquals(false, api("isMineResetting", "api2"));

        s.run("prisonmines reset api2");
        awaitCount("STONE", 8, 120, 100);
        s.run("wait 5");
        // The list still holds the cancelled run's pre event, followed by the new pre and post
        // events.
        assertEquals(List.of("MinePreResetEvent api2", "MinePreResetEvent api2", "MinePostResetEvent api2"), seen);
    }

    // A plug-in that depends on JetsPrisonMines is enabled after it and links to its API and event classes.
    @Test
    void dependingPluginCallsTheApiAndHearsTheEvents() throws Exception {
        // Caller reports while it enables, before any mine exists, so it finds 0. It then finds
        // api3 through the API and reports hearing its reset.
        s.awaitOutput("caller found 0 mines", 5);
        stoneMine("api3", 140, 100);
        s.expect("caller: mine api3", "caller api3");
        s.run("prisonmines reset api3");
        s.awaitOutput("caller saw the reset of api3", 40);
    }

    // A real server needs the static getHandlerList() to register a listener for the event.
    @Test
    void openMineInventoryEventCanBeCancelledOrSwapsTheInventory() throws Exception {
        // The event class is loaded through the plug-in's own class loader. getHandlerList must be
        // static, return a HandlerList and give a non-null value.
        Class<?> event = plugin.getClass().getClassLoader().loadClass("me.jet315.prisonmines.events.OpenMineInventoryEvent");
        Method handlers = event.getMethod("getHandlerList");
        assertTrue(Modifier.isStatic(handlers.getModifiers()) && handlers.getReturnType() == HandlerList.class);
        assertNotNull(handlers.invoke(null));

        // With the opening cancelled, Op ends with no inventory open. With swapIn set, the
        // inventory titled Swapped is shown, and with neither flag the plug-in's Mine List opens.
        cancelOpen = true;
        try {
            s.expect("[view] Op has no inventory open", "as Op prisonmines list", "view Op");
        } finally {
            cancelOpen = false;
        }
        swapIn = Bukkit.createInventory(null, 9, "Swapped");
        try {
            s.expect("[view] Swapped", "as Op prisonmines list", "view Op");
        } finally {
            swapIn = null;
            s.run("close Op");
        }
        s.expect("[view] Mine List", "as Op prisonmines list", "view Op");
    }
}
