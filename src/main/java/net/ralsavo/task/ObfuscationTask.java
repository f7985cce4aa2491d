/*
 * On each run, for every online player without the bypass permission who is in an enabled world,
 * the task gathers positions and has the engine reveal or disguise each one. The positions are the
 * player's reveal set plus the ores the cache reports near the player's block position. They are
 * merged as encoded keys, so each one is synced only once per run.
 */
package net.ralsavo.task;

import java.util.HashSet;
import java.util.Set;

import net.ralsavo.cache.OreCacheManager;
import net.ralsavo.cache.PosKey;
import net.ralsavo.cache.RevealTracker;
import net.ralsavo.config.ConfigManager;
import net.ralsavo.engine.ObfuscationEngine;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ObfuscationTask extends BukkitRunnable {

    private final OreCacheManager oreCacheManager;
    private final RevealTracker revealTracker;
    private final ConfigManager config;
    private final ObfuscationEngine engine;

    public ObfuscationTask(OreCacheManager oreCacheManager, RevealTracker revealTracker,
                            ConfigManager config, ObfuscationEngine engine) {
        this.oreCacheManager = oreCacheManager;
        this.revealTracker = revealTracker;
        this.config = config;
        this.engine = engine;
    }

    @Override
    public void run() {
        int radius = config.getRadius();

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.hasPermission(config.getBypassPermission())) continue;

            World world = player.getWorld();
            if (!config.isWorldEnabled(world.getName())) continue;

            Location loc = player.getLocation();
            int px = loc.getBlockX();
            int py = loc.getBlockY();
            int pz = loc.getBlockZ();

            // Re-check everything already revealed plus every ore near the player
            Set<Long> revealed = revealTracker.getRevealed(player.getUniqueId(), world.getName());
            // A copy is iterated because syncPosition adds keys to and removes keys from the set
            // the tracker returns.
            Set<Long> toCheck = new HashSet<>(revealed);

            for (int[] pos : oreCacheManager.getOresNear(world, px, py, pz, radius)) {
                toCheck.add(PosKey.encode(pos[0], pos[1], pos[2]));
            }

            // Rechecking already revealed keys lets ores that are now out of range be disguised
            // again, even when the cache no longer lists them nearby.
            for (Long key : toCheck) {
                int[] pos = PosKey.decode(key);
                engine.syncPosition(player, world, pos[0], pos[1], pos[2]);
            }
        }
    }
}
