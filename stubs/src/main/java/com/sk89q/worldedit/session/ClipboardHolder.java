/*
 * Stand-in for WorldEdit (not the real one): holds a clipboard, as a player's session does after
 * //copy, and starts pastes of it.
 */
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.extent.clipboard.Clipboard;

public class ClipboardHolder {
    private final Clipboard clipboard;

    public ClipboardHolder(Clipboard clipboard) {
        this.clipboard = clipboard;
    }

    public Clipboard getClipboard() {
        return clipboard;
    }

    public PasteBuilder createPaste(Extent targetExtent) {
        return new PasteBuilder(clipboard, targetExtent);
    }
}
