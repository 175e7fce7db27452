/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit;

public final class Color {
    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
            throw new IllegalArgumentException("Colour values must be 0-255");
        }
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    public static Color fromBGR(int blue, int green, int red) {
        return new Color(red, green, blue);
    }

    @Override
    public String toString() {
        return "Color:[rgb0x" + Integer.toHexString(red << 16 | green << 8 | blue).toUpperCase() + "]";
    }
}
