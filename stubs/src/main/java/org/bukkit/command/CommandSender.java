// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);

    boolean isOp();
}
