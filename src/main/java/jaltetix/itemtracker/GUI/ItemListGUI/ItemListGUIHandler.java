/*
 * Handles clicks in any view carrying the item list title. Each such click is cancelled so nothing
 * can be taken out. Refresh, tracked-item and arrow clicks are then routed to a new list or detail
 * view, using the page number stored on slot 53. Each player gets a one-second click cooldown,
 * held in a cache whose entries expire one second after writing. The cooldown only stops players
 * who are neither op nor hold itemtracker.admin, and the refresh button is handled before the
 * cooldown check.
 */
package jaltetix.itemtracker.GUI.ItemListGUI;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import jaltetix.itemtracker.GUI.ItemDetailsGUI.ItemGUI;
import jaltetix.itemtracker.ItemTracker;
import jaltetix.itemtracker.Utils.Messages;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class ItemListGUIHandler implements Listener {

    /**
     * Only whether a key is present is checked; expireAfterWrite removes the entry one second
     * after the click is recorded.
     */
    Cache<UUID, Long> clickcooldown = CacheBuilder.newBuilder().expireAfterWrite(1, TimeUnit.SECONDS).build();
    Plugin plugin = ItemTracker.getPlugin();

    private static YamlConfiguration messages = Messages.getMessages();

    /**
     * Redirects the player to the GUI he clicked.
     *
     * @param e InventoryClickEvent.
     */
    @EventHandler
    public void GUIClickCancelEvent(InventoryClickEvent e) {
        if (e.getView().getTitle().equals(ChatColor.DARK_RED + "Item Tracker")) {
            e.setCancelled(true);
            // Empty slots and border panes do nothing beyond the cancel.
            if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.GREEN_STAINED_GLASS_PANE || e.getCurrentItem().getType() == Material.AIR) {
                return;
            }

            // Slot 53 holds the page number; without it there is nothing to act on.
            if (e.getView().getItem(53) == null) {
                return;
            }

            // Refresh rebuilds the same page for the clicking player's own UUID.
            if (e.getSlot() == 49) {
                int page = e.getView().getItem(53).getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "page"), PersistentDataType.INTEGER);
                e.getView().close();
                new ItemListGUI(e.getWhoClicked().getUniqueId(), page, (Player) e.getWhoClicked());
                return;
            }

            // Ops pass the outer check, and itemtracker.admin holders pass the inner one.
            if (clickcooldown.asMap().containsKey(e.getWhoClicked().getUniqueId()) && !e.getWhoClicked().isOp()) {
                if (!e.getWhoClicked().isOp() && !e.getWhoClicked().hasPermission("itemtracker.admin")){
                    e.getWhoClicked().sendMessage(messages.getString("Click-Cooldown"));
                    return;
                }
            }
            int page = e.getInventory().getItem(53).getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "page"), PersistentDataType.INTEGER);

            if (e.getCurrentItem().getItemMeta() == null) {
                return;
            }

            // Items tagged with a "tracker" string open the detail view and keep the page number
            // so the player can return to it.
            if (e.getCurrentItem().getItemMeta().getPersistentDataContainer().has(new NamespacedKey(plugin, "tracker"), PersistentDataType.STRING)) {
                String trackerID = e.getCurrentItem().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "tracker"), PersistentDataType.STRING);
                e.getView().close();
                new ItemGUI(trackerID, page, (Player) e.getWhoClicked());
            } else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "Previous Page") && e.getCurrentItem().getType() == Material.ARROW) {
                new ItemListGUI(e.getWhoClicked().getUniqueId(), page - 1, (Player) e.getWhoClicked());
            } else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "Next Page") && e.getCurrentItem().getType() == Material.ARROW) {
                new ItemListGUI(e.getWhoClicked().getUniqueId(), page + 1, (Player) e.getWhoClicked());
            }
            // Recorded for every click that reaches this point, including clicks that matched no
            // branch.
            clickcooldown.put(e.getWhoClicked().getUniqueId(), System.currentTimeMillis() + 1000);
        }
    }

}
