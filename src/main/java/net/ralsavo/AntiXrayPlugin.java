package net.ralsavo;

import net.ralsavo.cache.OreCacheManager;
import net.ralsavo.cache.RevealTracker;
import net.ralsavo.config.ConfigManager;
import net.ralsavo.engine.ObfuscationEngine;
import net.ralsavo.listener.BlockChangeListener;
import net.ralsavo.listener.ChunkListener;
import net.ralsavo.listener.PlayerConnectionListener;
import net.ralsavo.task.ObfuscationTask;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Point d'entrée du plugin RalsaVo.
 */
public class AntiXrayPlugin extends JavaPlugin {

    private ConfigManager configManager;
    private RevealTracker revealTracker;
    private ObfuscationEngine obfuscationEngine;
    private OreCacheManager oreCacheManager;
    private ObfuscationTask obfuscationTask;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only if none exists, and must run before ConfigManager's
        // constructor reloads and reads it.
        saveDefaultConfig();

        this.configManager = new ConfigManager(this);
        this.revealTracker = new RevealTracker();
        // Order matters: the engine needs the tracker and config, and the cache needs the engine
        // so that scans can resync nearby players.
        this.obfuscationEngine = new ObfuscationEngine(revealTracker, configManager);
        this.oreCacheManager = new OreCacheManager(this, configManager, obfuscationEngine);

        // Écouteurs
        Bukkit.getPluginManager().registerEvents(new ChunkListener(oreCacheManager, configManager), this);
        Bukkit.getPluginManager().registerEvents(new BlockChangeListener(oreCacheManager, configManager), this);
        Bukkit.getPluginManager().registerEvents(new PlayerConnectionListener(revealTracker), this);

        // Scan initial des chunks déjà chargés au démarrage du plugin
        for (World world : Bukkit.getWorlds()) {
            // Skips disabled worlds up front; queueChunkScan checks again, so this only avoids
            // walking their chunks.
            if (!configManager.isWorldEnabled(world.getName())) {
                continue;
            }
            for (Chunk chunk : world.getLoadedChunks()) {
                // Chunks are only queued here; the cache's own per-tick processor scans at most
                // chunksPerTick of them each tick.
                oreCacheManager.queueChunkScan(chunk);
            }
        }

        // Tick d'obfuscation par joueur
        this.obfuscationTask = new ObfuscationTask(oreCacheManager, revealTracker, configManager, obfuscationEngine);
        // The first run comes after 20 ticks, then every scanInterval ticks; the period is fixed
        // here, so a later reload does not change it.
        obfuscationTask.runTaskTimer(this, 20L, Math.max(1, configManager.getScanInterval()));

        getLogger().info("RalsaVo actif. Rayon=" + configManager.getRadius()
                + " blocs, " + configManager.getOres().size() + " minerai(s) protégé(s).");
    }

    @Override
    public void onDisable() {
        // Either field stays null if onEnable stopped before assigning it, so each is checked
        // before cleanup.
        if (obfuscationTask != null) {
            obfuscationTask.cancel();
        }
        if (oreCacheManager != null) {
            oreCacheManager.shutdown();
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a case-insensitive "reload" argument does anything; any other input, including
        // none, prints the usage line, and returning true keeps Bukkit from adding its own usage
        // message.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("antixray.admin")) {
                sender.sendMessage("§cTu n'as pas la permission d'utiliser cette commande.");
                return true;
            }
            // Only the settings are re-read; ore positions already cached and the task period stay
            // as they were.
            configManager.reload();
            sender.sendMessage("§a[RalsaVo] Configuration rechargée.");
            return true;
        }

        sender.sendMessage("§7Usage: /antixray reload");
        return true;
    }
}
