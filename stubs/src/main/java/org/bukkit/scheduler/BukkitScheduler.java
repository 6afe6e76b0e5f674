// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    /**
     * Runs task on the main thread after delay ticks, then every period ticks.
     *
     * @return the task's id
     */
    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
