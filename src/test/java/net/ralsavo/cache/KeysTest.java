/*
 * Checks that PosKey round-trips its extreme coordinates, negative x and z included, and that
 * ChunkKey gives different keys to neighbouring chunks with negative z.
 */
package net.ralsavo.cache;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class KeysTest {

    @Test
    void posKeyRoundTripsNegativeXzAndTheYExtremes() {
        assertArrayEquals(new int[] {-33554432, -2048, -1}, PosKey.decode(PosKey.encode(-33554432, -2048, -1)));
        assertArrayEquals(new int[] {-1, 2047, 33554431}, PosKey.decode(PosKey.encode(-1, 2047, 33554431)));
    }

    @Test
    void chunkKeyKeepsChunksWithNegativeZApart() {
        assertNotEquals(ChunkKey.encode(0, -1), ChunkKey.encode(1, -1));
    }
}
