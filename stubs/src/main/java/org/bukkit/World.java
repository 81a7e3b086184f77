// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    // The server's own form, which Location.toString() embeds
    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
