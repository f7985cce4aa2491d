// Stand-in of the Bukkit API, which no registry here serves: only what the plug-in calls. Not in the jar.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;

/** The blocks that config.yml names, AIR, and DIAMOND, which is only an item. */
public enum Material {
    /**
     * A block not listed gives null from matchMaterial here, unlike Bukkit.
     */
    AIR, STONE, NETHERRACK, END_STONE,
    COAL_ORE, DEEPSLATE_COAL_ORE, IRON_ORE, DEEPSLATE_IRON_ORE, COPPER_ORE, DEEPSLATE_COPPER_ORE,
    GOLD_ORE, DEEPSLATE_GOLD_ORE, REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE, EMERALD_ORE, DEEPSLATE_EMERALD_ORE,
    LAPIS_ORE, DEEPSLATE_LAPIS_ORE, DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE,
    NETHER_GOLD_ORE, NETHER_QUARTZ_ORE, ANCIENT_DEBRIS,
    DIAMOND(false);

    private final boolean block;

    Material() {
        this(true);
    }

    Material(boolean block) {
        this.block = block;
    }

    /** Any case, with or without the minecraft: prefix; null for an unknown name. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT);
        if (key.startsWith("MINECRAFT:")) {
            key = key.substring("MINECRAFT:".length());
        }
        try {
            return valueOf(key.replace(' ', '_'));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }

    public boolean isBlock() {
        return block;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }
}
