package jaltetix.itemtracker.GUI.RemoveItem;

import jaltetix.itemtracker.ItemTracker;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

/**
 * Confirmation view for removing one tracker: deny at slot 1, the item at slot 4, confirm at slot
 * 7.
 */
public class RemoveItemGUI {

    protected static Plugin plugin = ItemTracker.getPlugin();

    /**
     * Opens an removeitem GUI for the player.
     * @param trackerID Tracker id of the item you want to remove.
     * @param item Itemstack of the item you want to remove.
     * @param p Player who should see the inventory.
     */
    public RemoveItemGUI(String trackerID, ItemStack item, Player p) {

        // RemoveItemGUIHandler matches this exact title.
        Inventory gui = Bukkit.getServer().createInventory(null, 9, ChatColor.RED + "Are you sure?");

        ItemStack deny = new ItemStack(Material.RED_TERRACOTTA);
        ItemMeta denyMeta = deny.getItemMeta();
        denyMeta.setDisplayName(ChatColor.RED + "Deny");
        // The handler gets the tracker id from this deny button in slot 1 for both deny and
        // confirm. It ignores the view entirely if slot 1 lacks this key.
        denyMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "tracker_id"), PersistentDataType.STRING, trackerID);

        deny.setItemMeta(denyMeta);

        ItemStack confirm = new ItemStack(Material.LIME_TERRACOTTA);
        ItemMeta confirmMeta = confirm.getItemMeta();
        confirmMeta.setDisplayName(ChatColor.GREEN + "Confirm");
        denyMeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "tracker_id"), PersistentDataType.STRING, trackerID);

        confirm.setItemMeta(confirmMeta);

        gui.setItem(1, deny);
        gui.setItem(7, confirm);
        gui.setItem(4, item);

        p.openInventory(gui);

    }
}
