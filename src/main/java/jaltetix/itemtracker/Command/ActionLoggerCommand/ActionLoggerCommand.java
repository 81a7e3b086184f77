/*
 * Fetches a tracker's logged actions off the server thread and sends one page of up to ten of
 * them, oldest first, to the player, or a red notice when that page is empty.
 */
package jaltetix.itemtracker.Command.ActionLoggerCommand;

import jaltetix.itemtracker.Database.ActionLogger;
import jaltetix.itemtracker.ItemTracker;
import jaltetix.itemtracker.Utils.Chat;
import jaltetix.itemtracker.Utils.Utils;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Shows one page of a tracker's action log in chat, ten actions a page.
 */
public class ActionLoggerCommand {

    protected static Plugin plugin = ItemTracker.getPlugin();

    public ActionLoggerCommand(String trackerID, Player p, int page) {

        new BukkitRunnable(){

            @Override
            public void run() {
                List<String> actions = ActionLogger.getActions(trackerID);

                // With 23 actions, page 3 starts at index 20 and shows three entries; page 4
                // starts at 30 and fails here, as do page 0 and below.
                if (!Utils.isPageValid(actions, page, 10)) {
                    p.sendMessage(Chat.configMessage("Prefix") + ChatColor.RED + "No actions logged for " + trackerID + " on page " + page + ".");
                    return;
                }

                p.sendMessage(Chat.configMessage("Prefix") + ChatColor.GOLD + "Action log of " + trackerID + ", page " + page + ":");
                for (String action : Utils.getItemsInPage(actions, page, 10)) {
                    p.sendMessage(ChatColor.GREEN + action);
                }
            }
        }.runTaskAsynchronously(plugin);

    }
}
