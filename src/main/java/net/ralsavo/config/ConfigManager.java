/*
 * Reads config.yml into plain fields on construction and on each reload, clamping numeric settings
 * and turning material names into Material values. Unknown or non-block names are logged and
 * skipped rather than failing the load. The other classes then query it for ore membership,
 * per-environment disguise blocks, world enablement and scan bounds.
 */
package net.ralsavo.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Charge et valide la configuration du plugin.
 * Tolère les noms de matériaux invalides ou non disponibles sur la version du serveur
 * en les ignorant avec un avertissement.
 */
public class ConfigManager {

    private final JavaPlugin plugin;

    private int radius;
    private int scanInterval;
    /**
     * Caps how many queued chunks the cache scans per tick; reload keeps it at least 1.
     */
    private int chunksPerTick;
    private boolean useWorldMinMax;
    /**
     * Used only when useWorldMinMax is false; the scan covers y from scanMinY up to but not
     * including scanMaxY.
     */
    private int scanMinY;
    private int scanMaxY;

    private Set<String> enabledWorlds;
    private Set<String> disabledWorlds;
    private boolean whitelistMode;

    private String bypassPermission;

    private Material defaultDisguise;
    /**
     * Keys are upper-cased environment names matched against World.Environment.name() in
     * getDisguiseFor.
     */
    private final Map<String, Material> environmentDisguise = new HashMap<>();

    private Set<Material> ores;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        plugin.reloadConfig();
        FileConfiguration cfg = plugin.getConfig();

        // Clamps guard against bad input: a radius of -5 becomes 0, and an interval or chunk
        // budget of 0 becomes 1.
        this.radius = Math.max(0, cfg.getInt("settings.radius", 3));
        this.scanInterval = Math.max(1, cfg.getInt("settings.scan-interval-ticks", 10));
        this.chunksPerTick = Math.max(1, cfg.getInt("settings.chunks-scanned-per-tick", 2));
        this.useWorldMinMax = cfg.getBoolean("settings.use-world-height-bounds", true);
        // These bounds are not checked against each other; if min is not below max the scan loop
        // runs zero times.
        this.scanMinY = cfg.getInt("settings.scan-min-y", -64);
        this.scanMaxY = cfg.getInt("settings.scan-max-y", 100);

        this.enabledWorlds = new HashSet<>(cfg.getStringList("worlds.enabled-worlds"));
        this.disabledWorlds = new HashSet<>(cfg.getStringList("worlds.disabled-worlds"));
        // A non-empty enabled list turns on whitelist mode; isWorldEnabled still applies the
        // disabled list first.
        this.whitelistMode = !enabledWorlds.isEmpty();

        this.bypassPermission = cfg.getString("bypass-permission", "antixray.bypass");

        loadDisguiseBlocks(cfg);
        loadOres(cfg);
    }

    private void loadDisguiseBlocks(FileConfiguration cfg) {
        environmentDisguise.clear();

        // A missing or unrecognised default falls back to STONE, so the default disguise is never
        // null.
        Material def = Material.matchMaterial(cfg.getString("disguise-blocks.default", "STONE"));
        this.defaultDisguise = def != null ? def : Material.STONE;

        ConfigurationSection section = cfg.getConfigurationSection("disguise-blocks");
        if (section == null) {
            return;
        }
        // Every key except "default" is taken as an environment name, so a "nether" entry is
        // stored under NETHER.
        for (String key : section.getKeys(false)) {
            if (key.equalsIgnoreCase("default")) {
                continue;
            }
            String value = section.getString(key);
            // A null value is logged as invalid, just like a name that matches no material.
            Material m = value != null ? Material.matchMaterial(value) : null;
            if (m != null) {
                environmentDisguise.put(key.toUpperCase(Locale.ROOT), m);
            } else {
                plugin.getLogger().warning("Bloc de camouflage invalide pour '" + key + "' dans config.yml, ignoré.");
            }
        }
    }

    private void loadOres(FileConfiguration cfg) {
        this.ores = new HashSet<>();
        List<String> oreNames = cfg.getStringList("ores");
        for (String name : oreNames) {
            Material m = Material.matchMaterial(name);
            // Requires a block material, since scans compare placed block types and item-only
            // materials can never match.
            if (m != null && m.isBlock()) {
                ores.add(m);
            } else {
                plugin.getLogger().warning("Minerai inconnu ignoré (indisponible sur cette version de serveur) : " + name);
            }
        }
        // With no valid ores the plugin still runs, but isOre is always false, so nothing is
        // cached or hidden.
        if (ores.isEmpty()) {
            plugin.getLogger().warning("Aucun minerai valide chargé depuis la config ! L'anti-xray ne protège rien pour le moment.");
        }
    }

    public boolean isOre(Material material) {
        return ores.contains(material);
    }

    /**
     * Read-only view of the current set; reload installs a new set, so a view taken earlier keeps
     * showing the old one.
     */
    public Set<Material> getOres() {
        return Collections.unmodifiableSet(ores);
    }

    /**
     * Looks up the world's environment and falls back to the default disguise when no entry was
     * loaded for it.
     */
    public Material getDisguiseFor(World world) {
        String envName = world.getEnvironment().name();
        Material m = environmentDisguise.get(envName);
        return m != null ? m : defaultDisguise;
    }

    /**
     * The disabled list wins: a world in both lists is off, and with an empty enabled list every
     * world not disabled is on.
     */
    public boolean isWorldEnabled(String worldName) {
        if (disabledWorlds.contains(worldName)) {
            return false;
        }
        if (whitelistMode) {
            return enabledWorlds.contains(worldName);
        }
        return true;
    }

    public int getRadius() {
        return radius;
    }

    public int getScanInterval() {
        return scanInterval;
    }

    public int getChunksPerTick() {
        return chunksPerTick;
    }

    public boolean isUseWorldMinMax() {
        return useWorldMinMax;
    }

    public int getScanMinY() {
        return scanMinY;
    }

    public int getScanMaxY() {
        return scanMaxY;
    }

    /**
     * Defaults to "antixray.bypass" when the key is absent.
     */
    public String getBypassPermission() {
        return bypassPermission;
    }
}
