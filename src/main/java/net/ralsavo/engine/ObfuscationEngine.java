package net.ralsavo.engine;

import java.util.Set;

import net.ralsavo.cache.PosKey;
import net.ralsavo.cache.RevealTracker;
import net.ralsavo.config.ConfigManager;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

/**
 * Decides per player and per ore position whether the client sees the real block or a disguise,
 * keeping the reveal set in step with what was sent.
 */
public class ObfuscationEngine {

    private final RevealTracker revealTracker;
    private final ConfigManager config;

    public ObfuscationEngine(RevealTracker revealTracker, ConfigManager config) {
        this.revealTracker = revealTracker;
        this.config = config;
    }

    /**
     * For a single ore position:
     * - If player is within radius -> send real block data, track as revealed
     * - If player is outside radius -> untrack, send disguise block data if the block is an ore
     *
     * Uses direct block coordinates.
     */
    public void syncPosition(Player player, World world, int x, int y, int z) {
        // Bypass players are never tracked, so their reveal set stays untouched.
        if (player.hasPermission(config.getBypassPermission())) return;

        Location playerLoc = player.getLocation();
        // Distance is measured to the block centre, hence the 0.5 offsets.
        double dx = playerLoc.getX() - (x + 0.5);
        double dy = playerLoc.getY() - (y + 0.5);
        double dz = playerLoc.getZ() - (z + 0.5);
        double distSq = dx * dx + dy * dy + dz * dz;

        int radius = config.getRadius();
        // Squared comparison avoids a square root; the cast to double keeps a large radius from
        // overflowing int before the multiply.
        boolean shouldReveal = distSq <= (double) radius * radius;

        // The returned set is mutated in place below, so the tracker's state changes through it.
        Set<Long> revealed = revealTracker.getRevealed(player.getUniqueId(), world.getName());
        long key = PosKey.encode(x, y, z);
        boolean isRevealed = revealed.contains(key);

        Location blockLoc = new Location(world, x, y, z);

        if (shouldReveal) {
            // A real block is sent only on the transition into range, not on every tick while the
            // player stays close.
            if (!isRevealed) {
                // Player just came close -- fetch real block data and send it.
                BlockData realData = world.getBlockAt(blockLoc).getBlockData();
                player.sendBlockChange(blockLoc, realData);
                revealed.add(key);
            }
        } else {
            // Player moved away -- untrack and send disguise block
            if (isRevealed) {
                revealed.remove(key);
            }
            // Only send disguise if the block is actually an ore
            if (config.isOre(world.getBlockAt(blockLoc).getType())) {
                Material disguise = config.getDisguiseFor(world);
                player.sendBlockChange(blockLoc, disguise.createBlockData());
            }
        }
    }
}
