/*
 * Stand-in for WorldEdit (not the real one): the schematic format. The stand-in writes its own
 * plain text form of a clipboard (see ClipboardWriter), not real Sponge NBT.
 */
package com.sk89q.worldedit.extent.clipboard.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public enum BuiltInClipboardFormat {
    SPONGE_SCHEMATIC;

    public ClipboardReader getReader(InputStream inputStream) throws IOException {
        return new ClipboardReader(inputStream);
    }

    public ClipboardWriter getWriter(OutputStream outputStream) throws IOException {
        return new ClipboardWriter(outputStream);
    }
}
