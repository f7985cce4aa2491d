/*
 * Stand-in for a Minecraft server, which can't be had here. It holds worlds, blocks, chunks and
 * players, loads the plug-in from plugin.yml as a server does, and runs it from commands read on
 * standard input, one a line. It prints each block sent to a player, each message and each log
 * record. Not in the plug-in jar.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    public final Map<String, World> worlds = new LinkedHashMap<>();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final PluginManager pluginManager = new PluginManager();
    public final List<BukkitTask> tasks = new ArrayList<>();

    private final File pluginsFolder;
    private final CommandSender console = new CommandSender("console") {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;
    private Map<?, ?> commands = Map.of();

    public StandInServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
    }

    /** Runs one command; a wrong one prints one line and the server goes on. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) {
            return;
        }
        try {
            command(a);
        } catch (RuntimeException | ReflectiveOperationException | IOException e) {
            System.out.println("Error in '" + line.trim() + "': " + e);
        }
    }

    private void command(String[] a) throws ReflectiveOperationException, IOException {
        switch (a[0]) {
            // No WorldLoadEvent fires here, unlike on a Bukkit server.
            case "world" -> worlds.put(a[1], new World(a[1], World.Environment.valueOf(a[2])));
            case "block" -> world(a[1]).setType(i(a[2]), i(a[3]), i(a[4]), material(a[5]));
            case "load" -> {
                world(a[1]).loadChunk(i(a[2]), i(a[3]));
                pluginManager.callEvent(new ChunkLoadEvent(world(a[1]).getChunkAt(i(a[2]), i(a[3]))));
            }
            case "unload" -> {
                pluginManager.callEvent(new ChunkUnloadEvent(world(a[1]).getChunkAt(i(a[2]), i(a[3]))));
                world(a[1]).unloadChunk(i(a[2]), i(a[3]));
            }
            case "enable" -> enable();
            case "disable" -> {
                pluginManager.disablePlugin(Objects.requireNonNull(plugin, "no plug-in enabled"));
                plugin = null;
            }
            // No PlayerJoinEvent fires here, unlike on a Bukkit server, so the plug-in finds the
            // player through getOnlinePlayers or the world's player list.
            case "join" -> players.put(a[1], new Player(a[1], location(a, 2)));
            case "perm" -> player(a[1]).addPermission(a[2]);
            // Moving fires no event, where a Bukkit server fires PlayerMoveEvent.
            case "move" -> player(a[1]).teleport(new Location(player(a[1]).getWorld(), d(a[2]), d(a[3]), d(a[4])));
            case "tp" -> teleport(player(a[1]), location(a, 2));
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player(a[1])));
                players.remove(a[1]);
            }
            case "break" -> {
                Block block = block(a);
                BlockBreakEvent event = new BlockBreakEvent(block);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // Only the block turns to AIR: there are no drops, and the event carries no
                    // player, unlike Bukkit's BlockBreakEvent.
                    block.setType(Material.AIR);
                }
            }
            case "place" -> {
                // As on a server, the block is already placed when the event runs, and put back if cancelled.
                Block block = block(a);
                Material before = block.getType();
                block.setType(material(a[5]));
                BlockPlaceEvent event = new BlockPlaceEvent(block);
                pluginManager.callEvent(event);
                if (event.isCancelled()) {
                    block.setType(before);
                }
            }
            case "tick" -> {
                for (int n = i(a[1]); n > 0; n--) {
                    new ArrayList<>(tasks).stream().filter(task -> !task.tick()).forEach(tasks::remove);
                }
            }
            case "cmd" -> {
                CommandSender sender = a[1].equals("console") ? console : player(a[1]);
                if (plugin == null || !commands.containsKey(a[2])) {
                    System.out.println("Unknown command: " + a[2]);
                } else {
                    // A Bukkit server checks the command's declared permission first and sends its
                    // usage when onCommand returns false, but here no permission is checked and
                    // the result is ignored.
                    plugin.onCommand(sender, new Command(a[2]), a[2], Arrays.copyOfRange(a, 3, a.length));
                }
            }
            default -> System.out.println("Unknown: " + a[0]
                    + " (world block load unload enable disable join perm move tp quit break place tick cmd)");
        }
    }

    /** Reads plugin.yml, creates the class that main names, gives it plugins/name/, calls onEnable. */
    private void enable() throws ReflectiveOperationException, IOException {
        if (plugin != null) {
            throw new IllegalStateException("already enabled");
        }
        Map<?, ?> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(Objects.requireNonNull(in, "no plugin.yml"));
        }
        // The class comes from the class path, not from a jar in the plugins folder, and onLoad is
        // never called, unlike on a Bukkit server.
        JavaPlugin loaded = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        loaded.init(new File(pluginsFolder, (String) description.get("name")));
        commands = description.get("commands") instanceof Map<?, ?> declared ? declared : Map.of();
        plugin = loaded;
        loaded.onEnable();
    }

    private void teleport(Player player, Location to) {
        Location from = player.getLocation();
        PlayerTeleportEvent event = new PlayerTeleportEvent(player, from, to);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        player.teleport(to);
        if (from.getWorld() != to.getWorld()) {
            pluginManager.callEvent(new PlayerChangedWorldEvent(player, from.getWorld()));
        }
    }

    private Block block(String[] a) {
        Player player = player(a[1]);
        return player.getWorld().getBlockAt(new Location(player.getWorld(), i(a[2]), i(a[3]), i(a[4])));
    }

    private Location location(String[] a, int at) {
        return new Location(world(a[at]), d(a[at + 1]), d(a[at + 2]), d(a[at + 3]));
    }

    private World world(String name) {
        return Objects.requireNonNull(worlds.get(name), "no world " + name);
    }

    private Player player(String name) {
        return Objects.requireNonNull(players.get(name), "no player " + name);
    }

    private static Material material(String name) {
        return Objects.requireNonNull(Material.matchMaterial(name), "no material " + name);
    }

    private static int i(String value) {
        return Integer.parseInt(value);
    }

    private static double d(String value) {
        return Double.parseDouble(value);
    }
}
