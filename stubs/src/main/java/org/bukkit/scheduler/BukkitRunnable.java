// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

// The stand-in's scheduler runs every task straight away on the calling thread
public abstract class BukkitRunnable implements Runnable {

    public void runTask(Plugin plugin) {
        run();
    }

    public void runTaskAsynchronously(Plugin plugin) {
        run();
    }

    public void runTaskLater(Plugin plugin, long delay) {
        run();
    }
}
