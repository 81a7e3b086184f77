// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
