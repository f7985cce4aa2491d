package net.ralsavo.listener;

import net.ralsavo.cache.RevealTracker;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Drops reveal state whenever a player's client view of a world is reset, so stale entries cannot
 * suppress a needed re-send.
 */
public class PlayerConnectionListener implements Listener {

    private final RevealTracker revealTracker;

    public PlayerConnectionListener(RevealTracker revealTracker) {
        this.revealTracker = revealTracker;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        revealTracker.clearPlayer(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        // Only the world being left is cleared; the destination starts empty anyway.
        revealTracker.clearPlayerWorld(event.getPlayer().getUniqueId(), event.getFrom().getName());
    }

    /**
     * Only a teleport that goes through to another world clears the source world's reveal set:
     * within one world the task hides revealed ores again once they are out of range.
     */
    @EventHandler(ignoreCancelled = true)
    public void onTeleport(PlayerTeleportEvent event) {
        if (event.getFrom().getWorld() != null && event.getFrom().getWorld() != event.getTo().getWorld()) {
            revealTracker.clearPlayerWorld(event.getPlayer().getUniqueId(), event.getFrom().getWorld().getName());
        }
    }
}
