/*
 * Stand-in for WorldEdit (not the real one): a block position. Instances come from at(), and the
 * class is final, so a lookup by getClass() finds the declared parameter type.
 */
package com.sk89q.worldedit.math;

public final class BlockVector3 {
    private final int x;
    private final int y;
    private final int z;

    private BlockVector3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockVector3 at(int x, int y, int z) {
        return new BlockVector3(x, y, z);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockVector3 add(BlockVector3 other) {
        return new BlockVector3(x + other.x, y + other.y, z + other.z);
    }

    public BlockVector3 subtract(BlockVector3 other) {
        return new BlockVector3(x - other.x, y - other.y, z - other.z);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BlockVector3)) {
            return false;
        }
        BlockVector3 o = (BlockVector3) obj;
        return x == o.x && y == o.y && z == o.z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
