// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.event;

public interface Listener {
}
