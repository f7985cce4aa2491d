package net.ralsavo.cache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.ralsavo.config.ConfigManager;
import net.ralsavo.engine.ObfuscationEngine;
import net.ralsavo.util.WorldHeightUtil;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Maintient un cache global (par monde) des positions de minerais connus.
 * <p>
 * Les scans de chunks sont mis en file d'attente et traités progressivement
 * (X chunks par tick) pour étaler la charge.
 */
public class OreCacheManager {

    private final JavaPlugin plugin;
    private final ConfigManager config;
    private final ObfuscationEngine engine;

    /**
     * worldName -> ( chunkKey -> ensemble de PosKey packées )
     * <p>
     * A chunk with no known ore has no entry at all, so lookups treat a missing key as empty.
     */
    private final Map<String, Map<Long, Set<Long>>> cache = new ConcurrentHashMap<>();

    private final Queue<Chunk> scanQueue = new ConcurrentLinkedQueue<>();
    private BukkitTask queueTask;

    public OreCacheManager(JavaPlugin plugin, ConfigManager config, ObfuscationEngine engine) {
        this.plugin = plugin;
        this.config = config;
        this.engine = engine;
        startQueueProcessor();
    }

    private void startQueueProcessor() {
        this.queueTask = new BukkitRunnable() {
            @Override
            public void run() {
                // At most chunksPerTick chunks leave the queue per tick. Chunks unloaded while
                // waiting are dropped and never re-queued.
                int budget = config.getChunksPerTick();
                for (int i = 0; i < budget; i++) {
                    Chunk chunk = scanQueue.poll();
                    if (chunk == null) {
                        break;
                    }
                    if (chunk.isLoaded()) {
                        scanChunkNow(chunk);
                    }
                }
            }
        }.runTaskTimer(plugin, 1L, 1L);
    }

    /** Met un chunk en file d'attente pour un scan progressif sur le thread principal. */
    public void queueChunkScan(Chunk chunk) {
        // The world is checked again in scanChunkNow, since a reload may disable it while the
        // chunk waits.
        if (!config.isWorldEnabled(chunk.getWorld().getName())) {
            return;
        }
        scanQueue.add(chunk);
    }

    /**
     * Scanne un chunk pour lister tous les blocs de minerais qu'il contient.
     * Doit être appelé depuis le thread principal (Bukkit).
     */
    public void scanChunkNow(Chunk chunk) {
        World world = chunk.getWorld();
        if (!config.isWorldEnabled(world.getName())) {
            return;
        }

        int minY = config.isUseWorldMinMax() ? WorldHeightUtil.getMinHeight(world) : config.getScanMinY();
        int maxY = config.isUseWorldMinMax() ? WorldHeightUtil.getMaxHeight(world) : config.getScanMaxY();

        Set<Long> found = new HashSet<>();
        int baseX = chunk.getX() << 4;
        int baseZ = chunk.getZ() << 4;

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // The upper bound is exclusive. If minY >= maxY, nothing is scanned and the chunk
                // entry is removed.
                for (int y = minY; y < maxY; y++) {
                    Block block = chunk.getBlock(x, y, z);
                    if (config.isOre(block.getType())) {
                        found.add(PosKey.encode(baseX + x, y, baseZ + z));
                    }
                }
            }
        }

        long chunkKey = ChunkKey.encode(chunk.getX(), chunk.getZ());
        Map<Long, Set<Long>> worldMap = cache.computeIfAbsent(world.getName(), k -> new ConcurrentHashMap<>());
        // A rescan replaces the chunk's set as a whole, so stale positions vanish. An empty result
        // removes the key.
        if (found.isEmpty()) {
            worldMap.remove(chunkKey);
        } else {
            worldMap.put(chunkKey, found);
        }

        // Ré-applique l'obfuscation aux joueurs proches du chunk concerné
        // pour que le bloc soit immédiatement remplacé par le faux dans leur vue.
        int viewBlocks = (Math.max(2, Bukkit.getViewDistance()) + 1) * 16;
        // With view distance 10: (10 + 1) * 16 = 176 blocks, compared squared (30976) against the
        // horizontal distance to the chunk centre. The floor of 2 keeps it at least 48 blocks.
        long viewBlocksSq = (long) viewBlocks * viewBlocks;
        for (Player player : world.getPlayers()) {
            Location ploc = player.getLocation();
            double dx = ploc.getX() - (baseX + 8);
            double dz = ploc.getZ() - (baseZ + 8);
            if (dx * dx + dz * dz > viewBlocksSq) {
                continue;
            }
            for (long packed : found) {
                int[] pos = PosKey.decode(packed);
                engine.syncPosition(player, world, pos[0], pos[1], pos[2]);
            }
        }
    }

    /** Retire un chunk du cache (déchargement). */
    public void removeChunk(Chunk chunk) {
        // Unknown worlds or chunks are ignored.
        Map<Long, Set<Long>> worldMap = cache.get(chunk.getWorld().getName());
        if (worldMap != null) {
            worldMap.remove(ChunkKey.encode(chunk.getX(), chunk.getZ()));
        }
    }

    /** Ajoute un seul bloc de minerai au cache. */
    public void addOreBlock(Block block) {
        Map<Long, Set<Long>> worldMap = cache.computeIfAbsent(block.getWorld().getName(), k -> new ConcurrentHashMap<>());
        long chunkKey = ChunkKey.encode(block.getX() >> 4, block.getZ() >> 4);
        worldMap.computeIfAbsent(chunkKey, k -> ConcurrentHashMap.newKeySet())
                .add(PosKey.encode(block.getX(), block.getY(), block.getZ()));
    }

    /** Retire un seul bloc du cache (ex: quelqu'un l'a miné). */
    public void removeOreBlock(Block block) {
        Map<Long, Set<Long>> worldMap = cache.get(block.getWorld().getName());
        if (worldMap == null) {
            return;
        }
        long chunkKey = ChunkKey.encode(block.getX() >> 4, block.getZ() >> 4);
        Set<Long> set = worldMap.get(chunkKey);
        if (set != null) {
            set.remove(PosKey.encode(block.getX(), block.getY(), block.getZ()));
            // Emptied sets are removed to keep the rule that no empty entry stays cached.
            if (set.isEmpty()) {
                worldMap.remove(chunkKey);
            }
        }
    }

    /**
     * Liste les positions de minerais dans une sphère centrée sur (x, y, z) de rayon donné.
     *
     * @return une liste de tableaux {x, y, z}
     */
    public List<int[]> getOresNear(World world, int x, int y, int z, int radius) {
        Map<Long, Set<Long>> worldMap = cache.get(world.getName());
        List<int[]> result = new ArrayList<>();
        if (worldMap == null || worldMap.isEmpty()) {
            return result;
        }

        // The shift floors negative values, e.g. x = -3 and radius 3 give chunks -1 to 0. The box
        // covers whole chunks, and the sphere test below trims it.
        int minChunkX = (x - radius) >> 4;
        int maxChunkX = (x + radius) >> 4;
        int minChunkZ = (z - radius) >> 4;
        int maxChunkZ = (z + radius) >> 4;

        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                Set<Long> set = worldMap.get(ChunkKey.encode(cx, cz));
                if (set == null) {
                    continue;
                }
                for (long packed : set) {
                    int[] pos = PosKey.decode(packed);
                    long dx = pos[0] - x;
                    long dy = pos[1] - y;
                    long dz = pos[2] - z;
                    // The square is computed in long so a large radius cannot overflow int.
                    if (dx * dx + dy * dy + dz * dz <= (long) radius * radius) {
                        result.add(pos);
                    }
                }
            }
        }
        return result;
    }

    public void shutdown() {
        if (queueTask != null) {
            queueTask.cancel();
        }
        // Pending scans are discarded together with the cache.
        scanQueue.clear();
        cache.clear();
    }
}
