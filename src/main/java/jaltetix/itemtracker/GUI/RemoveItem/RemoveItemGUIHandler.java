/*
 * Handles clicks in the confirmation view titled "Are you sure?". Slot 1 returns to the item's
 * detail view on page 1. Slot 7 deletes the tracker's database record and its action log entries,
 * then tells the player. Views whose slot 1 item lacks the plugin's tracker_id key are neither
 * cancelled nor handled.
 */
package jaltetix.itemtracker.GUI.RemoveItem;

import jaltetix.itemtracker.Database.ActionLogger;
import jaltetix.itemtracker.Database.TrackerDB;
import jaltetix.itemtracker.GUI.ItemDetailsGUI.ItemGUI;
import jaltetix.itemtracker.ItemTracker;
import jaltetix.itemtracker.Utils.Chat;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class RemoveItemGUIHandler implements Listener {

    protected static Plugin plugin = ItemTracker.getPlugin();

    /**
     * Removes the Item from the database.
     * @param e InventoryClickEvent.
     */
    @EventHandler
    public void onInventoryClickEvent(InventoryClickEvent e) {
        if (e.getView().getTitle().equals(ChatColor.RED + "Are you sure?")) {
            // The tracker_id on slot 1 separates this view from other inventories that share the
            // title.
            if (!e.getView().getItem(1).getItemMeta().getPersistentDataContainer().has(new NamespacedKey(plugin, "tracker_id"), PersistentDataType.STRING)) {
                return;
            }
            e.setCancelled(true);
            // Raw slot so clicks in the player's own inventory don't count as deny/confirm
            int clickedSlot = e.getRawSlot();

            switch (clickedSlot) {
                case 1:
                    e.getWhoClicked().closeInventory();
                    // At raw slot 1 the clicked item is the deny button, which carries the
                    // tracker_id.
                    String id = e.getCurrentItem().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "tracker_id"), PersistentDataType.STRING);
                    new ItemGUI(id, 1, (Player) e.getWhoClicked());
                    break;
                case 7:
                    e.getWhoClicked().closeInventory();
                    // The deletion runs one tick later, after the view has closed, as a
                    // main-thread task. The ID is read from the deny button at slot 1.
                    new BukkitRunnable(){
                        @Override
                        public void run() {
                            String trackerID = e.getView().getItem(1).getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "tracker_id"), PersistentDataType.STRING);
                            // The tracker record is removed first, then its logged actions.
                            TrackerDB.removeData(trackerID);
                            ActionLogger.removeActionData(trackerID);
                            e.getWhoClicked().sendMessage(Chat.configMessage("Tracker-Removed"));
                        }
                    }.runTaskLater(plugin, 1L);
                    break;
                default:
                    break;
            }
        }
    }
}
