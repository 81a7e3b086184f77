// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public abstract class HumanEntity implements CommandSender {

    public abstract UUID getUniqueId();

    public abstract void closeInventory();
}
