package net.ralsavo.util;

import java.lang.reflect.Method;

import org.bukkit.World;

/**
 * Uses reflection to detect getMinHeight(); falls back to 0 when it is unavailable.
 */
public final class WorldHeightUtil {

    /**
     * Static utility; never instantiated.
     */
    private WorldHeightUtil() {}

    /**
     * Read and set only inside the synchronized resolveMethod, so the lookup runs once.
     */
    private static volatile boolean resolved = false;
    private static Method getMinHeightMethod;

    public static int getMinHeight(World world) {
        resolveMethod();
        if (getMinHeightMethod != null) {
            try {
                // Any invocation failure falls through to the default of 0.
                return (int) getMinHeightMethod.invoke(world);
            } catch (Exception ignored) {}
        }
        return 0;
    }

    public static int getMaxHeight(World world) {
        return world.getMaxHeight();
    }

    private static synchronized void resolveMethod() {
        if (resolved) return;
        // Set before the lookup so a missing method is looked up only once, not on every call.
        resolved = true;
        try {
            getMinHeightMethod = World.class.getMethod("getMinHeight");
        } catch (NoSuchMethodException ignored) {
            getMinHeightMethod = null;
        }
    }
}
