// Stand-in of the Bukkit API, which no registry here serves: only what the plug-in calls. Not in the jar.
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {

    private final World world;
    private final int x;
    private final int z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public boolean isLoaded() {
        return world.isChunkLoaded(x, z);
    }

    /** x and z are 0-15 within the chunk. */
    public Block getBlock(int x, int y, int z) {
        return new Block(world, (this.x << 4) + x, y, (this.z << 4) + z);
    }
}
