// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.inventory.meta;

// The meta of a PLAYER_HEAD; the stand-in keeps no skin
public class SkullMeta extends ItemMeta {
}
