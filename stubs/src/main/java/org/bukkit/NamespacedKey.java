// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {

    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this.key = plugin.getName().toLowerCase() + ":" + key;
    }

    @Override
    public String toString() {
        return key;
    }
}
