// Stand-in of the Bukkit API, which no registry here serves: only what the plug-in calls. Not in the jar.
package org.bukkit.scheduler;

/** Runs first after its delay in ticks, then every period, until cancelled. */
public class BukkitTask {

    private final Runnable runnable;
    private final long period;
    private long wait;
    private boolean cancelled;

    public BukkitTask(Runnable runnable, long delay, long period) {
        this.runnable = runnable;
        this.period = period;
        this.wait = delay;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Called by the server's scheduler once a tick; false once the task is cancelled. */
    public boolean tick() {
        if (!cancelled && --wait <= 0) {
            wait = period;
            runnable.run();
        }
        return !cancelled;
    }
}
