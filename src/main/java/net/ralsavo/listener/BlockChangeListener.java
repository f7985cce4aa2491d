/*
 * Keeps the ore cache in step with blocks players break or place, handing each block whose type
 * the config counts as ore to the cache manager.
 */
package net.ralsavo.listener;

import net.ralsavo.cache.OreCacheManager;
import net.ralsavo.config.ConfigManager;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockChangeListener implements Listener {

    private final OreCacheManager oreCacheManager;
    private final ConfigManager config;

    public BlockChangeListener(OreCacheManager oreCacheManager, ConfigManager config) {
        this.oreCacheManager = oreCacheManager;
        this.config = config;
    }

    /**
     * With ignoreCancelled set, a cancelled break never reaches this handler, so a block that
     * stays in the world also stays cached.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (config.isOre(block.getType())) {
            oreCacheManager.removeOreBlock(block);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlockPlaced();
        // Non-ore placements are filtered out here and leave the cache untouched.
        if (config.isOre(block.getType())) {
            oreCacheManager.addOreBlock(block);
        }
    }
}
