// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, COMPASS, DIAMOND, DIAMOND_SWORD, GOLDEN_APPLE, GREEN_STAINED_GLASS_PANE, LIME_TERRACOTTA,
    NAME_TAG, NETHER_STAR, PAPER, PLAYER_HEAD, REDSTONE_LAMP, RED_TERRACOTTA
}
