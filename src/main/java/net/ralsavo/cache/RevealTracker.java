/*
 * Keeps, per player and per world, the packed positions that have been revealed, in nested
 * concurrent maps that are created lazily.
 */
package net.ralsavo.cache;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Suit les blocs "révélés" individuellement pour chaque joueur.
 */
public class RevealTracker {

    /** UUID joueur -> (worldName -> ensemble de PosKey packées) */
    private final Map<UUID, Map<String, Set<Long>>> revealed = new ConcurrentHashMap<>();

    /**
     * Creates any missing player or world level on demand, so the result is never null and is the
     * live stored set: whatever the caller adds is kept.
     */
    public Set<Long> getRevealed(UUID playerId, String worldName) {
        return revealed.computeIfAbsent(playerId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(worldName, k -> ConcurrentHashMap.newKeySet());
    }

    public void clearPlayer(UUID playerId) {
        revealed.remove(playerId);
    }

    /**
     * Drops only one world's reveals, leaving the player's other worlds intact.
     */
    public void clearPlayerWorld(UUID playerId, String worldName) {
        Map<String, Set<Long>> byWorld = revealed.get(playerId);
        if (byWorld != null) {
            byWorld.remove(worldName);
        }
    }
}
