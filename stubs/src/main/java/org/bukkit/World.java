// Stand-in of the Bukkit API, which no registry here serves: only what the plug-in calls. Not in the jar.
package org.bukkit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Holds its blocks (AIR where none is set) and its loaded chunks. */
public class World {

    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Map<List<Integer>, Chunk> chunks = new LinkedHashMap<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public List<Player> getPlayers() {
        return Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).collect(Collectors.toList());
    }

    public Block getBlockAt(Location location) {
        return new Block(this, location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }

    public int getMinHeight() {
        return environment == Environment.NORMAL ? -64 : 0;
    }

    public int getMaxHeight() {
        return environment == Environment.NORMAL ? 320 : 256;
    }

    public Chunk[] getLoadedChunks() {
        return chunks.values().toArray(new Chunk[0]);
    }

    /**
     * An unloaded chunk comes back as a new Chunk that stays unloaded, whereas Bukkit loads the
     * chunk it returns.
     */
    public Chunk getChunkAt(int x, int z) {
        return chunks.getOrDefault(List.of(x, z), new Chunk(this, x, z));
    }

    public boolean isChunkLoaded(int x, int z) {
        return chunks.containsKey(List.of(x, z));
    }

    public void loadChunk(int x, int z) {
        chunks.putIfAbsent(List.of(x, z), new Chunk(this, x, z));
    }

    public void unloadChunk(int x, int z) {
        chunks.remove(List.of(x, z));
    }
}
