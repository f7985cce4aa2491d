// Stand-in of the Bukkit API, which no registry here serves: only what the plug-in calls. Not in the jar.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;

/** Prints each block sent to its client as "name <- MATERIAL x y z". */
public class Player extends CommandSender {

    private Location location;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    /** As an offline-mode server does: the same name gives the same id. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        // Fires no teleport event here, unlike Bukkit's teleport.
        this.location = location;
    }

    public void sendBlockChange(Location at, BlockData data) {
        System.out.println(getName() + " <- " + data.getMaterial() + " " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ());
    }
}
