// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit;

public class Location {

    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    // The server's own form; players of the stand-in never turn, so pitch and yaw stay 0
    @Override
    public String toString() {
        return "Location{world=" + world + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=0.0,yaw=0.0}";
    }
}
