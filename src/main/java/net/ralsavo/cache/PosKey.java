package net.ralsavo.cache;

/**
 * Encodage compact (x, y, z) -> long.
 * <p>
 * Format utilisé : 26 bits signés pour X et Z, 12 bits pour Y (décalé de +2048).
 */
public final class PosKey {

    private static final long XZ_MASK = 0x3FFFFFFL; // 26 bits
    private static final long Y_MASK = 0xFFFL; // 12 bits
    /**
     * Y must lie in -2048..2047 to fit 12 bits. X and Z must lie in -33554432..33554431.
     */
    private static final int Y_OFFSET = 2048;

    private PosKey() {
    }

    public static long encode(int x, int y, int z) {
        long lx = x & XZ_MASK;
        long ly = (y + Y_OFFSET) & Y_MASK;
        long lz = z & XZ_MASK;
        return (lx << 38) | (ly << 26) | lz;
    }

    /** @return tableau {x, y, z} */
    public static int[] decode(long key) {
        // X occupies the top bits, so the arithmetic shift restores its sign directly.
        int x = (int) (key >> 38);

        int y = (int) ((key >> 26) & Y_MASK) - Y_OFFSET;

        long zRaw = key & XZ_MASK;
        // Étend le signe 26 bits -> 32 bits
        int z = (int) ((zRaw << 38) >> 38);

        return new int[]{x, y, z};
    }
}
