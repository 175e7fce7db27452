/*
 * Imports mines from the data folders of other mine plugins, with the source format chosen by the
 * command's second argument. The command method finds the source folder, checks that it exists and
 * that no conversion is running, sets the shared conversion flag and passes the folder listing to
 * one of four converters. Each converter schedules a repeating task that handles one file per run:
 * it reads or rewrites the file, builds a Mine with its region, blocks and spawn, saves and
 * registers it, and reports to the sender. The last run clears the flag and cancels the task, and
 * the flag check stops a second conversion from starting in the meantime.
 */
package me.jet315.prisonmines.commands.admin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Map;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.hologram.HologramManager;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.mine.blocks.MineBlock;
import me.jet315.prisonmines.mine.location.MineRegion;
import me.jet315.prisonmines.mine.reset.ResetType;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Properties;
import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Convert extends CommandExecutor {

    /**
     * Supplies the data folder used to find source folders, owns the conversion-in-progress flag
     * and schedules the converter tasks.
     */
    private JetsPrisonMines instance;
    private Properties properties;
    private Messages messages;
    /**
     * Its active-mine map is checked for a name clash before each import, and each mine that is
     * built is added to it.
     */
    private MineManager mineManager;
    private HologramManager hologramManager;

    public Convert(JetsPrisonMines instance, MineManager mineManager, Messages messages, Properties properties, HologramManager hologramManager) {
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.hologramManager = hologramManager;
        setCommand("convert");
        setPermission("jetsprisonmines.admin.convert");
        setLength(2);
        setBoth();
        setUsage("/JetsPrisonMines convert <MineResetLite/PrisonMines/Mines/X-Prison>");
    }


    /**
     * args[1] is matched without regard to case against the four source names; any other value
     * gets a usage message and nothing is scheduled.
     */
    @Override
    public void execute(final CommandSender sender, String[] args) {
        if ((!args[1].equalsIgnoreCase("prisonmines")) && (!args[1].equalsIgnoreCase("mineresetlite")) && (!args[1].equalsIgnoreCase("mines")) && (!args[1].equalsIgnoreCase("x-prison"))) {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "You may only convert PrisonMines (by AuthorOne) or MineResetLite (by AuthorTwo) or Mines (by AuthorThree)" + ChatColor.GREEN + "Usage: /mines convert prisonmines|mineresetlite|mines");
            return;
        }
        // Each source folder is resolved against the parent directory of this plugin's data
        // folder, so it points into a sibling plugin's folder.
        File file = null;
        if (args[1].equalsIgnoreCase("prisonmines")) {
            file = new File(instance.getDataFolder() + "/../PrisonMines/Files/Mines/");
        }
        if (args[1].equalsIgnoreCase("mineresetlite")) {
            file = new File(instance.getDataFolder() + "/../MineResetLite/mines/");
        }
        if (args[1].equalsIgnoreCase("mines")) {
            file = new File(instance.getDataFolder() + "/../Mines/Mines/");
        }
        if (args[1].equalsIgnoreCase("x-prison")) {
            file = new File(instance.getDataFolder() + "/../X-Prison/mines/");
        }
        if (file == null) {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Some really weird issue just happened, it's probably a good idea to send this to plugindev? - me.jet315.prisonmines.admin.Convert.74");
            return;
        }
        if (!file.exists()) {
            sender.sendMessage(properties.getPluginPrefix() + ChatColor.RED + "Data cannot be found (The file directory for the plugin given cannot be found)");
            return;
        }

        // The flag is checked only after the folder is known to exist, so a missing folder never
        // sets it; once set here it stays set until the chosen converter's final run clears it.
        if (instance.isConversionActive()) {
            sender.sendMessage((properties.getPluginPrefix() + ChatColor.RED + "Conversion already in progress"));
            return;
        }
        sender.sendMessage((properties.getPluginPrefix() + ChatColor.GREEN + "Starting conversion process.. This can take some time!"));
        instance.setConversionActive(true);

        // Every entry in the folder is passed on. The YAML converters try each entry and report
        // failures, while the JSON converter skips names that do not end in .json.
        File[] files = file.listFiles();

        if (args[1].equalsIgnoreCase("prisonmines")) {
            convertPrisonMines(files, sender);
        }
        if (args[1].equalsIgnoreCase("mineresetlite")) {
            convertMineResetLite(files, sender);
        }
        if (args[1].equalsIgnoreCase("mines")) {
            convertMines(files, sender);
        }
        if (args[1].equalsIgnoreCase("x-prison")) {
            convertXPrison(files, sender);
        }
    }

    // Do Conversion Task For MineResetLite
    private void convertMineResetLite(final File[] files, final CommandSender sender) {
        // The task first runs after 10 ticks and then every 20 ticks, converting one file per run.
        // With 5 files, the sixth run finds counter equal to the length, reports success, clears
        // the flag and cancels.
        new BukkitRunnable() {

            // Index of the next file; it is a field of the task object, so it persists between
            // runs.
            int counter = 0;

            @Override
            public void run() {
                // Checked before indexing, so an empty folder finishes on the first run without
                // reading anything.
                if (files.length == counter) {
                    sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Successfully imported mines!"));
                    instance.setConversionActive(false);
                    cancel();
                    return;
                }

                File ymlFile = files[counter];
                String name = null;
                try {

                    sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Starting conversion of " + ymlFile.getName()));

                    final BufferedReader reader = new BufferedReader(new FileReader(ymlFile));
                    // The source is copied line by line into a sibling file with .tmp appended,
                    // and the YAML loader reads that cleaned copy instead of the original.
                    File tempFile = new File(ymlFile.getAbsoluteFile() + ".tmp");
                    final BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));
                    // Loop through file, removing unwanted lines
                    final ArrayList<String> linesToRemove = new ArrayList<String>();
                    // Lines holding the stored class name or the YAML tag marker are left out of
                    // the copy, so the loader sees plain maps.
                    linesToRemove.add("com.koletar.jj.mineresetlite.Mine");
                    linesToRemove.add("!!");
                    String currentLine;
                    nextLine:
                    while ((currentLine = reader.readLine()) != null) {
                        // trim whitespace when comparing with the lines to remove
                        String trimmedLine = currentLine.trim();
                        // Matching is by substring on the trimmed line, and continue nextLine
                        // drops the whole line as soon as any pattern matches.
                        for (String s : linesToRemove) {
                            if (trimmedLine.contains(s)) {
                                continue nextLine;
                            }
                        }

                        // A line opening with a quote, such as '1:0': 0.5, has its quotes stripped
                        // and is written as the list item - "1:0: 0.5", so composition entries
                        // load as a string list.
                        if (trimmedLine.startsWith("'")) {
                            writer.write("    - \"" + trimmedLine.replaceAll("'", "") + "\"" + System.getProperty("line.separator"));
                        } else if (trimmedLine.split(":").length == 3) {
                            writer.write("    - \"" + trimmedLine.replaceAll("'", "") + "\"" + System.getProperty("line.separator"));
                        } else {
                            writer.write(currentLine + System.getProperty("line.separator"));
                        }
                    }
                    writer.close();
                    reader.close();


                    // Only the in-memory configuration is used after this, so the copy is deleted
                    // straight away.
                    FileConfiguration yfile = YamlConfiguration.loadConfiguration(tempFile);
                    tempFile.delete();
                    name = yfile.getString("mine.name");
                    // A mine whose name is already active is not imported, but the file still
                    // counts as done.
                    if (!mineManager.getActiveMines().containsKey(name)) {
                        String r = "mine.";
                        World world = Bukkit.getWorld(yfile.getString(r + "world"));
                        if (world != null) {
                            Mine mine = new Mine(name, instance, messages, null, false, properties, hologramManager);
                            MineRegion mineRegion = new MineRegion(
                                    new Location(world, yfile.getInt(r + "minX"), yfile.getInt(r + "minY"), yfile.getInt(r + "minZ")),
                                    new Location(world, yfile.getInt(r + "maxX"), yfile.getInt(r + "maxY"), yfile.getInt(r + "maxZ")), mine
                            );
                            mine.setMineRegion(mineRegion);

                            java.util.List<String> blockValues = yfile.getStringList("mine.composition");
                            for (String s : blockValues) {
                                // For the entry 1:0: 0.5, XMaterial gets 1 and byte 0, and the
                                // chance becomes 0.5 * 100 = 50, because Float.valueOf ignores the
                                // leading space. A data part that is not a byte, or fewer than
                                // three parts, throws into the outer catch, so that mine is never
                                // saved.
                                XMaterial xMaterial = XMaterial.matchXMaterial(s.split(":")[0], Byte.parseByte(s.split(":")[1])).orElse(null);
                                if (xMaterial != null) {
                                    mine.getBlockManager().getMineBlocks().add(new MineBlock(xMaterial.parseItem(), Float.valueOf(s.split(":")[2]) * 100, false, false, null));
                                } else {
                                    sendMessage(sender, (ChatColor.RED + "Issue parsing material: " + s + " (Format is BLOCKID : CHANCE), BLOCKID cannot be found.."));
                                }
                            }
                            // The spawn is set only when tpY is present; coordinates are read as
                            // ints and yaw and pitch as floats.
                            if (yfile.contains(r + "tpY")) {
                                mine.setSpawnLocation(new Location(world, yfile.getInt(r + "tpX"), yfile.getInt(r + "tpY"), yfile.getInt(r + "tpZ"), (float) yfile.getDouble(r + "tpYaw"), (float) yfile.getDouble(r + "tpPitch")));
                            }
                            // Chances are calculated only after every block has been added, and
                            // then the mine is saved and registered.
                            mine.getBlockManager().calculateChanceInMine();
                            mine.save();
                            mineManager.addActiveMine(mine);
                            sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Mine with the ID " + ChatColor.AQUA + mine.getCustomName() + ChatColor.GREEN + " has been created!"));
                        } else {
                            sendMessage(sender, (properties.getPluginPrefix() + "The world from the mine file called: '" + yfile.getString(r + "world") + "' does not exist in your minecraft server"));
                        }
                    } else {
                        sendMessage(sender, (properties.getPluginPrefix() + "A mine with the name " + name + " already exists, so cannot be imported"));
                    }
                    // The counter advances on every path, including the catch below, so a failing
                    // file is tried once and the task moves on instead of retrying it on every
                    // run.
                    counter++;

                } catch (Exception ex) {
                    // The name shows as UNKNOWN when the failure happened before the mine name was
                    // read; the exception itself goes to the console.
                    sendMessage(sender, (ChatColor.RED + "There has been an issue parsing a mine with the name: " + ((name == null) ? "UNKNOWN" : name + ".. You will need to do this manually, see console and send plugindev the issue")));
                    System.out.println(ex);
                    counter++;
                }
            }

        }.runTaskTimer(instance, 10L, 20L);
    }

    // Do Conversion Task For PrisonMines
    private void convertPrisonMines(final File[] files, final CommandSender sender) {
        // Uses the same one-file-per-run schedule and completion check as the other converters.
        new BukkitRunnable() {

            int counter = 0;

            @Override
            public void run() {
                if (files.length == counter) {
                    sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Successfully imported mines!"));
                    instance.setConversionActive(false);
                    cancel();
                    return;
                }

                File ymlFile = files[counter];
                String name = null;

                try {


                    sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Starting conversion of " + ymlFile.getName()));

                    final BufferedReader reader = new BufferedReader(new FileReader(ymlFile));
                    File tempFile = new File(ymlFile.getAbsoluteFile() + ".tmp");
                    final BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));
                    // Loop through file, removing unwanted lines
                    final String lineToRemove = "net.lightshard.prisonmines";
                    String currentLine;

                    String listOfBlocks = "";
                    while ((currentLine = reader.readLine()) != null) {
                        // trim whitespace when comparing with lineToRemove
                        String trimmedLine = currentLine.trim();
                        // Matching is by substring, so any line that merely contains "MineSign"
                        // anywhere is dropped as well; "set" only at the start, so "Reset:" stays.
                        if (trimmedLine.contains(lineToRemove) || trimmedLine.startsWith("set") || trimmedLine.contains("MineSign")) {
                            continue;
                        }

                        // Block lines are collected instead of written. The lines data: 0 and
                        // type: STONE append 0,STONE, to listOfBlocks, so the string holds data
                        // and material pairs in file order.
                        if (trimmedLine.contains("data") || trimmedLine.contains("type")) {
                            listOfBlocks += trimmedLine.replaceAll(" ", "").replaceAll("data:", "").replaceAll("type:", "") + ",";
                            continue;
                        }

                        writer.write(currentLine + System.getProperty("line.separator"));
                    }
                    writer.close();
                    reader.close();


                    FileConfiguration yfile = YamlConfiguration.loadConfiguration(tempFile);
                    tempFile.delete();
                    name = yfile.getString("Name");
                    if (!mineManager.getActiveMines().containsKey(name)) {
                        String r = "Region.";
                        World world = Bukkit.getWorld(yfile.getString(r + "world"));
                        if (world != null) {
                            Mine mine = new Mine(name, instance, messages, null, false, properties, hologramManager);
                            // This region also receives Reset.Controllers.Percentage-BlocksMined;
                            // getInt gives 0 when that key is absent.
                            MineRegion mineRegion = new MineRegion(
                                    new Location(world, yfile.getInt(r + "xMin"), yfile.getInt(r + "yMin"), yfile.getInt(r + "zMin")),
                                    new Location(world, yfile.getInt(r + "xMax"), yfile.getInt(r + "yMax"), yfile.getInt(r + "zMax")), yfile.getInt("Reset.Controllers.Percentage-BlocksMined"), mine
                            );
                            mine.setMineRegion(mineRegion);
                            // Chances come from a separate list and are used as they stand,
                            // without the times-100 scaling of the other YAML format.
                            java.util.List<String> values = yfile.getStringList("Blocks.values");

                            // This index walks the chance list in step with the block pairs.
                            int chanceIndex = 0;
                            // An empty chance list, or a first entry containing [], means no
                            // blocks are imported for this mine.
                            if (values.size() > 0 && !values.get(0).contains("[]")) {
                                // For 0,STONE,1,DIRT, the split gives four items, because the
                                // trailing empty one is dropped. So i takes 0 and 2 while
                                // chanceIndex takes 0 and 1, pairing STONE with values[0] and DIRT
                                // with values[1].
                                for (int i = 0; i < listOfBlocks.split(",").length; i += 2) {
                                    XMaterial material = XMaterial.matchXMaterial(listOfBlocks.split(",")[i + 1], Byte.parseByte(listOfBlocks.split(",")[i])).orElse(null);
                                    if (material != null) {
                                        mine.getBlockManager().getMineBlocks().add(new MineBlock(material.parseItem(), Float.valueOf(values.get(chanceIndex)), false, false, null));
                                    } else {
                                        sendMessage(sender, (ChatColor.RED + "Issue parsing material: " + listOfBlocks.split(",")[i + 1] + Byte.parseByte(listOfBlocks.split(",")[i])));
                                    }
                                    // Also advanced when a material is not found, so later blocks
                                    // keep their own chance.
                                    chanceIndex++;
                                }
                            }


                            String spawnLoc = yfile.getString("TeleportLocation");
                            if (spawnLoc != null) {
                                // The spawn world is read from TeleportLocation.world, separately
                                // from the region's world.
                                mine.setSpawnLocation(new Location(Bukkit.getWorld(yfile.getString("TeleportLocation.world")), yfile.getInt("TeleportLocation.x"), yfile.getInt("TeleportLocation.y"), yfile.getInt("TeleportLocation.z"), (float) yfile.getDouble("TeleportLocation.yaw"), (float) yfile.getDouble("TeleportLocation.pitch")));
                            }
                            mine.getBlockManager().calculateChanceInMine();
                            mine.save();
                            mineManager.addActiveMine(mine);
                            sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Mine with the ID " + ChatColor.AQUA + mine.getCustomName() + ChatColor.GREEN + " has been created!"));
                        } else {
                            sendMessage(sender, (properties.getPluginPrefix() + "The world from the mine file called: '" + yfile.getString(r + "world") + "' does not exist in your minecraft server"));
                        }
                    } else {
                        sendMessage(sender, (properties.getPluginPrefix() + "A mine with the name " + name + " already exists, so cannot be imported"));
                    }
                    counter++;
                } catch (Exception ex) {
                    sendMessage(sender, (ChatColor.RED + "There has been an issue parsing a mine with the name : " + (name == null ? "UNKNOWN" : name + ".. You will need to do this manually, see console and send plugindev the issue")));
                    System.out.println(ex);
                    counter++;
                }
            }

        }.runTaskTimer(instance, 10L, 20L);
    }


    // Do Conversion Task For Mines
    private void convertMines(final File[] files, final CommandSender sender) {
        new BukkitRunnable() {

            int counter = 0;

            @Override
            public void run() {
                if (files.length == counter) {
                    sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Successfully imported mines!"));
                    instance.setConversionActive(false);
                    cancel();
                    return;
                }

                File ymlFile = files[counter];
                String name = null;
                try {
                    sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Starting conversion of " + ymlFile.getName()));
                    // This format needs no rewriting, so the configuration is loaded straight from
                    // the reader.
                    BufferedReader reader = new BufferedReader(new FileReader(ymlFile));
                    FileConfiguration yfile = YamlConfiguration.loadConfiguration(reader);
                    name = yfile.getString("mine.name");
                    if (!mineManager.getActiveMines().containsKey(name)) {
                        String r = "mine.region.";
                        World world = Bukkit.getWorld(yfile.getString(r + "world"));
                        if (world != null) {
                            Mine mine = new Mine(name, instance, messages, null, false, properties, hologramManager);
                            MineRegion mineRegion = new MineRegion(
                                    new Location(world, yfile.getInt(r + "min.x"), yfile.getInt(r + "min.y"), yfile.getInt(r + "min.z")),
                                    new Location(world, yfile.getInt(r + "max.x"), yfile.getInt(r + "max.y"), yfile.getInt(r + "max.z")), mine
                            );
                            mine.setMineRegion(mineRegion);
                            java.util.List<String> values = yfile.getStringList("mine.blocks");
                            // Entries take the form material[:data];chance. STONE:1;50 gives an
                            // ItemStack of STONE with amount 0 and damage 1 at chance 50, and
                            // STONE;50 gives a plain ItemStack.
                            for (String block : values) {
                                // This inner catch reports a bad line and skips it, while the
                                // other blocks and the mine itself are still imported.
                                try {
                                    String[] split = block.split(";");
                                    String[] splitBlock = split[0].split(":");

                                    Material mat = Material.valueOf(splitBlock[0]);
                                    ItemStack item = null;
                                    if (splitBlock.length > 1) {
                                        item = new ItemStack(mat, 0, Short.valueOf(splitBlock[1]));
                                    } else {
                                        item = new ItemStack(mat);
                                    }
                                    mine.getBlockManager().getMineBlocks().add(new MineBlock(item, Float.valueOf(split[1]), false, false, null));

                                } catch (Exception e) {
                                    sendMessage(sender, (ChatColor.RED + "Issue parsing material line: " + block + " Please add this block yourself to mine " + mine.getCustomName()));
                                    System.out.println(e.getMessage());
                                }
                            }
                            String spawnLoc = yfile.getString("mine.teleport");
                            if (spawnLoc != null) {
                                mine.setSpawnLocation(new Location(Bukkit.getWorld(yfile.getString("mine.teleport.world")), yfile.getInt("mine.teleport.x"), yfile.getInt("mine.teleport.y"), yfile.getInt("mine.teleport.z"), (float) yfile.getDouble("mine.teleport.yaw"), (float) yfile.getDouble("mine.teleport.pitch")));
                            }
                            mine.getBlockManager().calculateChanceInMine();
                            mine.save();
                            mineManager.addActiveMine(mine);
                            sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Mine with the ID " + ChatColor.AQUA + mine.getCustomName() + ChatColor.GREEN + " has been created!"));
                        } else {
                            sendMessage(sender, (properties.getPluginPrefix() + "The world from the mine file called: '" + yfile.getString(r + "world") + "' does not exist in your minecraft server"));
                        }
                    } else {
                        sendMessage(sender, (properties.getPluginPrefix() + "A mine with the name " + name + " already exists, so cannot be imported"));
                    }
                    counter++;
                } catch (Exception ex) {
                    sendMessage(sender, (ChatColor.RED + "There has been an issue parsing a mine with the name : " + (name == null ? "UNKNOWN" : name + ".. You will need to do this manually, see console and send plugindev the issue")));
                    System.out.println(ex);
                    counter++;
                }
            }

        }.runTaskTimer(instance, 10L, 20L);
    }


    // Do Conversion Task For X-Prison
    private void convertXPrison(final File[] files, final CommandSender sender) {
        new BukkitRunnable() {

            int counter = 0;

            @Override
            public void run() {
                if (files.length == counter) {
                    sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Successfully imported mines!"));
                    instance.setConversionActive(false);
                    cancel();
                    return;
                }

                File jsonFile = files[counter];
                // Names not ending in .json only advance the counter, so each one uses up a run
                // without any message.
                if (!jsonFile.getName().endsWith(".json")){
                    counter++;
                    return;
                }
                String name = null;
                try {
                    sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Starting conversion of " + jsonFile.getName()));

                    JSONParser jsonParser = new JSONParser();

                    Object obj;
                    // try-with-resources closes the reader even when parsing throws.
                    try (FileReader fileReader = new FileReader(jsonFile)) {
                        obj = jsonParser.parse(fileReader);
                    }

                    JSONObject jsonObject = (JSONObject) obj;

                    // Retrieve and parse values as needed
                    name = (String) jsonObject.get("name");

                    // Get region
                    JSONObject region = (JSONObject) jsonObject.get("region");
                    // json-simple yields Double for decimals and Long for whole numbers, so these
                    // casts need values written with a decimal point. A value like 5 throws
                    // ClassCastException into the outer catch, and the mine is skipped.
                    double minX = (double) ((JSONObject) region.get("min")).get("x");
                    double minY = (double) ((JSONObject) region.get("min")).get("y");
                    double minZ = (double) ((JSONObject) region.get("min")).get("z");

                    double maxX = (double) ((JSONObject) region.get("max")).get("x");
                    double maxY = (double) ((JSONObject) region.get("max")).get("y");
                    double maxZ = (double) ((JSONObject) region.get("max")).get("z");

                    // Teleport location
                    JSONObject teleportLocation = (JSONObject) jsonObject.get("teleport-location");
                    double x = (double) teleportLocation.get("x");
                    double y = (double) teleportLocation.get("y");
                    double z = (double) teleportLocation.get("z");
                    // Yaw and pitch go through Number, so both whole and decimal forms are
                    // accepted.
                    float yaw = ((Number) teleportLocation.get("yaw")).floatValue();
                    float pitch = ((Number) teleportLocation.get("pitch")).floatValue();
                    // This world name is used for the region corners as well as the spawn.
                    String world = (String) teleportLocation.get("world");

                    // Reset details
                    ResetType resetType = ResetType.valueOf(((String) jsonObject.get("reset-type")).toUpperCase());
                    // reset-percentage must be a decimal and reset-time a whole number. Both are
                    // narrowed to int below, so 75.9 becomes 75.
                    double resetPercentage = (double) jsonObject.get("reset-percentage");
                    long resetTime = (long) jsonObject.get("reset-time");
                    boolean broadcastReset = (boolean) jsonObject.get("broadcast-reset");

                    if (!mineManager.getActiveMines().containsKey(name)) {
                        if (Bukkit.getWorld(world) != null) {
                            Mine mine = new Mine(name, instance, messages, null, false, properties, hologramManager);
                            MineRegion mineRegion = new MineRegion(new Location(Bukkit.getWorld(world), minX, minY, minZ),
                                    new Location(Bukkit.getWorld(world), maxX, maxY, maxZ), mine
                            );
                            mine.setMineRegion(mineRegion);
                            mine.getResetManager().setMineResetTime((int) resetTime);
                            mine.getResetManager().setPercentageReset((int) resetPercentage);
                            mine.getResetManager().setResetType(resetType);

                            JSONObject blocksObject = (JSONObject) jsonObject.get("blocks");

                            // Iterate over the key-value pairs
                            for (Map.Entry<String, Double> entry : ((Map<String, Double>) blocksObject).entrySet()) {
                                String blockName = entry.getKey();
                                double percentage = entry.getValue();
                                Material mat = Material.valueOf(blockName);
                                mine.getBlockManager().getMineBlocks().add(new MineBlock(new ItemStack(mat), (float) percentage, false, false, null));

                            }
                            if (teleportLocation != null) {
                                mine.setSpawnLocation(new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch));
                            }
                            mine.getBlockManager().calculateChanceInMine();
                            mine.save();
                            mineManager.addActiveMine(mine);
                            sendMessage(sender, (properties.getPluginPrefix() + ChatColor.GREEN + "Mine with the ID " + ChatColor.AQUA + mine.getCustomName() + ChatColor.GREEN + " has been created!"));
                        } else {
                            sendMessage(sender, (properties.getPluginPrefix() + "The world from the mine file called: '" + teleportLocation.get("world") + "' does not exist in your minecraft server"));
                        }
                    } else {
                        sendMessage(sender, (properties.getPluginPrefix() + "A mine with the name " + name + " already exists, so cannot be imported"));
                    }
                    counter++;
                } catch (Exception ex) {
                    sendMessage(sender, (ChatColor.RED + "There has been an issue parsing a mine with the name : " + (name == null ? "UNKNOWN" : name + ".. You will need to do this manually, see console and send plugindev the issue")));
                    System.out.println(ex);
                    counter++;
                }
            }

        }.runTaskTimer(instance, 10L, 20L);
    }

    /**
     * Passes the message to the recipient, whether it is an online player or any other sender.
     */
    private void sendMessage(CommandSender recipient, String message) {
        if (recipient instanceof Player && ((Player) recipient).isOnline()) {
            recipient.sendMessage(message);
        } else {
            recipient.sendMessage(message);
        }
    }
}
