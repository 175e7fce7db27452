/*
 * Stand-in for WorldEdit (not the real one): writes a clipboard as UTF-8 text. The first line is
 * HEADER, then one block a line: its x y z offset from the copy origin and its material name,
 * e.g. "0 -1 2 STONE".
 */
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Material;

public class ClipboardWriter {
    static final String HEADER = "# WorldEdit stand-in clipboard, version 1";

    private final BufferedWriter writer;

    ClipboardWriter(OutputStream outputStream) {
        this.writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
    }

    public void write(Clipboard clipboard) throws IOException {
        writer.write(HEADER);
        writer.newLine();
        for (Map.Entry<BlockVector3, Material> block : clipboard.getBlocks().entrySet()) {
            BlockVector3 offset = block.getKey();
            writer.write(offset.getX() + " " + offset.getY() + " " + offset.getZ() + " " + block.getValue().name());
            writer.newLine();
        }
        writer.flush();
    }

    /**
     * Closes the stream given to getWriter.
     */
    public void close() throws IOException {
        writer.close();
    }
}
