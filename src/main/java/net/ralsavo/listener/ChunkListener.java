/*
 * Feeds the ore cache chunk by chunk: loaded chunks in enabled worlds are queued for a scan, and
 * unloaded chunks are dropped.
 */
package net.ralsavo.listener;

import net.ralsavo.cache.OreCacheManager;
import net.ralsavo.config.ConfigManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class ChunkListener implements Listener {

    private final OreCacheManager oreCacheManager;
    private final ConfigManager config;

    public ChunkListener(OreCacheManager oreCacheManager, ConfigManager config) {
        this.oreCacheManager = oreCacheManager;
        this.config = config;
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        // Chunks in worlds the config does not enable are never queued, so their ores stay out of
        // the cache.
        if (!config.isWorldEnabled(event.getWorld().getName())) return;
        oreCacheManager.queueChunkScan(event.getChunk());
    }

    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent event) {
        // Unload has no world check, so removal is requested for chunks of every world.
        oreCacheManager.removeChunk(event.getChunk());
    }
}
