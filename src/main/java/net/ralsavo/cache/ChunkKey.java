package net.ralsavo.cache;

/**
 * Encodage (chunkX, chunkZ) -> long sans collision possible.
 */
public final class ChunkKey {

    private ChunkKey() {
    }

    public static long encode(int chunkX, int chunkZ) {
        // X fills the high 32 bits. Masking Z keeps a negative Z from overwriting them.
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }
}
