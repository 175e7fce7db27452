/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.material;

import org.bukkit.Material;

@Deprecated
public class MaterialData implements Cloneable {
    private final Material type;
    private byte data;

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public byte getData() {
        return data;
    }
}
