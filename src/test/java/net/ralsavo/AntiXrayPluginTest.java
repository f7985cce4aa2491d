/*
 * Drives the plug-in through StandInServer text commands and compares all it prints with expected
 * text. Each test gets a new server on a fresh temporary plugins folder. start captures
 * System.out, where the stubs print block changes, messages and log records, and restore puts the
 * real stream back.
 */
package net.ralsavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs the plug-in the way the stand-in server loads it, and reads what it sends and prints. */
class AntiXrayPluginTest {

    /** An ore in chunk (-1, -1), and alice in view but out of the radius; its scan comes on the first tick. */
    private static final String START = "world w NORMAL\nblock w -5 10 -5 DIAMOND_ORE\nload w -1 -1\nenable\njoin alice w 30 10 5";
    /**
     * Puts alice 2 blocks off the ore in x and 1 in z.
     */
    private static final String NEAR = "move alice -3 10 -4";
    private static final String FAR = "move alice 30 10 5";

    @TempDir
    File plugins;
    private Path config;
    private StandInServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    @BeforeEach
    void start() {
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new StandInServer(plugins);
        // enable gives the plug-in the plugins folder plus its name as its data folder, so
        // config.yml appears here once enable has run.
        config = plugins.toPath().resolve("RalsaVo/config.yml");
    }

    @AfterEach
    void restore() {
        System.setOut(stdout);
    }

    private String run(String... lines) {
        out.reset();
        for (String line : String.join("\n", lines).split("\n")) {
            server.run(line);
        }
        // println ends lines with the platform separator, and dropping \r keeps the expected
        // strings valid on Windows.
        return out.toString(StandardCharsets.UTF_8).replace("\r", "");
    }

    private void writeConfig(String from, String to) throws IOException {
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    @Test
    void startWritesConfigOnceAndStopSendsNothing() throws IOException {
        // 19 is the number of ore constants in the Material enum.
        assertEquals("[INFO] RalsaVo actif. Rayon=3 blocs, 19 minerai(s) protégé(s).\nalice <- STONE -5 10 -5\n", run(START, "tick 1"));
        assertTrue(Files.exists(config));
        run(NEAR, "tick 19", "disable");
        assertEquals("", run(FAR, "tick 40"));

        // The file now exists, so the next enable keeps this edit instead of copying the default
        // again.
        writeConfig("radius: 3", "radius: 7");
        assertTrue(run("enable").contains("Rayon=7 blocs"));
    }

    @Test
    void hideSendsTheDisguiseOfTheWorldChunksPerTick() {
        run(START, "tick 1");
        // The ores sit in chunks 0, 1 and 2 (x >> 4). bob gets the first two on this tick and the
        // third on the next. far, in chunk 31 (500 >> 4), gets none.
        assertEquals("bob <- NETHERRACK 1 40 1\nbob <- NETHERRACK 17 40 1\n", run("world n NETHER",
                "block n 1 40 1 NETHER_QUARTZ_ORE", "block n 17 40 1 ANCIENT_DEBRIS", "block n 33 40 1 NETHER_GOLD_ORE",
                "join bob n 25 40 9", "join far n 500 40 1", "load n 0 0", "load n 1 0", "load n 2 0", "tick 1"));
        assertEquals("bob <- NETHERRACK 33 40 1\n", run("tick 1"));
    }

    @Test
    void revealOnceNearThenHideAgainFarButNotForBypass() {
        run(START);
        // bob stands at NEAR but holds the bypass permission, so only alice is sent anything.
        assertEquals("alice <- STONE -5 10 -5\n", run("join bob w -3 10 -4", "perm bob antixray.bypass", "tick 1"));
        assertEquals("alice <- DIAMOND_ORE -5 10 -5\n", run(NEAR, "tick 29"));
        assertEquals("alice <- STONE -5 10 -5\n", run(FAR, "tick 10"));
    }

    @Test
    void cacheForgetsBrokenOresAddsPlacedOnesAndDropsUnloadedChunks() {
        run(START, "tick 1", NEAR, "tick 19");
        String gold = "alice <- GOLD_ORE -6 10 -4\n";
        // The gold placed beside alice is sent as real ore, and the broken diamond sends nothing.
        assertEquals(gold, run("break alice -5 10 -5", "place alice -6 10 -4 GOLD_ORE", "tick 10"));
        assertEquals("alice <- STONE -6 10 -4\n", run(FAR, "tick 10"));
        assertEquals(gold, run(NEAR, "tick 10"));
        // The gold's chunk is (-1, -1), since -6 >> 4 and -4 >> 4 are both -1, so unloading it
        // leaves nothing to reveal.
        run("unload w -1 -1", FAR, "tick 10");
        assertEquals("", run(NEAR, "tick 10"));
    }

    @Test
    void quitAndWorldChangeSendTheRealOreAgainButTeleportsKeepTrack() {
        run(START, "tick 1");
        String real = "alice <- DIAMOND_ORE -5 10 -5\n";
        assertEquals(real, run(NEAR, "tick 19"));
        assertEquals(real, run("quit alice", "join alice w -3 10 -4", "tick 10"));
        assertEquals("alice <- STONE -5 10 -5\n", run("tp alice w 30 10 5", "tick 10"));
        run("tp alice w -3 10 -4", "tick 10");
        assertEquals(real, run("world v NORMAL", "tp alice v 0 10 0", "tp alice w -3 10 -4", "tick 10"));
    }

    @Test
    void reloadNeedsAdminAndTakesTheNewRadius() throws IOException {
        run(START, "tick 1");
        writeConfig("radius: 3", "radius: 40");
        // alice has no permissions, so the reload is refused and radius 3 still hides the ore from
        // her.
        assertEquals("[alice] §cTu n'as pas la permission d'utiliser cette commande.\n",
                run("cmd alice antixray reload", "tick 19"));
        // The console allows every permission. With radius 40, alice, 35 blocks off in x and 10 in
        // z, now gets the ore.
        assertEquals("[console] §a[RalsaVo] Configuration rechargée.\nalice <- DIAMOND_ORE -5 10 -5\n",
                run("cmd console antixray reload", "tick 10"));
        assertEquals("[console] §7Usage: /antixray reload\n", run("cmd console antixray"));
    }

    @Test
    void configSkipsBadOresAndScansOnlyEnabledWorldsAndBounds() throws IOException {
        Files.createDirectories(config.getParent());
        Files.writeString(config, "settings: {use-world-height-bounds: false, scan-min-y: 0, scan-max-y: 10}\n"
                + "worlds: {enabled-worlds: [w, banned], disabled-worlds: [banned]}\nores: [DIAMOND_ORE, NOPE_ORE, DIAMOND]\n");
        for (String world : new String[] {"w", "banned", "other"}) {
            run("world " + world + " NORMAL", "load " + world + " 0 0", "join " + world + "-player " + world + " 30 5 5");
            // Only y 0 and 9 come back, so the expected scan takes scan-min-y as inclusive and
            // scan-max-y as exclusive.
            for (int y : new int[] {-1, 0, 9, 10}) {
                run("block " + world + " 5 " + y + " 5 DIAMOND_ORE");
            }
        }
        // NOPE_ORE is no Material and DIAMOND is not a block, which leaves one ore. Only w-player
        // is served, since banned is also disabled and other is not enabled.
        assertEquals("[WARNING] Minerai inconnu ignoré (indisponible sur cette version de serveur) : NOPE_ORE\n"
                + "[WARNING] Minerai inconnu ignoré (indisponible sur cette version de serveur) : DIAMOND\n"
                + "[INFO] RalsaVo actif. Rayon=3 blocs, 1 minerai(s) protégé(s).\n"
                + "w-player <- STONE 5 0 5\nw-player <- STONE 5 9 5\n", run("enable", "tick 5"));
    }
}
