/*
 * Stand-in for WorldEdit (not the real one): reads back the text ClipboardWriter writes. It does
 * not close the stream given to getReader.
 */
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Material;

public class ClipboardReader {
    private final BufferedReader reader;

    ClipboardReader(InputStream inputStream) {
        this.reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
    }

    /**
     * Throws IOException for a file that is not the stand-in's form (a real schematic included).
     */
    public Clipboard read() throws IOException {
        String line = reader.readLine();
        if (!ClipboardWriter.HEADER.equals(line)) {
            throw new IOException("Not a WorldEdit stand-in clipboard");
        }
        Map<BlockVector3, Material> blocks = new LinkedHashMap<>();
        int number = 1;
        while ((line = reader.readLine()) != null) {
            number++;
            if (line.isBlank()) {
                continue;
            }
            String[] parts = line.trim().split(" +");
            Material material = parts.length == 4 ? Material.getMaterial(parts[3]) : null;
            if (material == null) {
                throw new IOException("Bad block on line " + number + ": " + line);
            }
            try {
                blocks.put(BlockVector3.at(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])), material);
            } catch (NumberFormatException e) {
                throw new IOException("Bad block on line " + number + ": " + line, e);
            }
        }
        return new Clipboard(blocks);
    }
}
