/*
 * Reads every tracker ID stored for a player UUID and decodes each stored Base64 item. It adds a
 * lore block built from the Item-Tracker-Lore message list to each item, then shows one page of at
 * most 28 in a bordered 54-slot inventory. Database reads and decoding run in an async Bukkit
 * task, and a second task then opens the finished inventory on the main thread. Slot 53 always
 * carries the current page number under the plugin's "page" key, whether it holds an arrow or a
 * barrier, and ItemListGUIHandler reads that number back to rebuild or turn pages.
 */
package jaltetix.itemtracker.GUI.ItemListGUI;

import jaltetix.itemtracker.Database.TrackerDB;
import jaltetix.itemtracker.ItemTracker;
import jaltetix.itemtracker.Utils.Chat;
import jaltetix.itemtracker.Utils.Messages;
import jaltetix.itemtracker.Utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.io.BukkitObjectInputStream;

/**
 * Builds a 54-slot paged view of one player's tracked items: a green pane border, refresh at slot
 * 49, page arrows at 45 and 53, and up to 28 items per page: the 4 rows of 7 slots inside them.
 */
public class ItemListGUI {

    /**
     * Set once when the class loads, from whatever ItemTracker.getPlugin() returns at that moment.
     */
    private static Plugin plugin = ItemTracker.getPlugin();

    private static YamlConfiguration messages = Messages.getMessages();

    /**
     * Opens the pages of the players item list.
     *
     * @param uuid UUID of the player.
     * @param page Pagenumber of the list.
     * @param viewPlayer Player who should see the inventory.
     */
    public ItemListGUI(UUID uuid, int page, Player viewPlayer) {

        // ItemListGUIHandler matches clicks on this exact title string, so the two must stay
        // identical.
        Inventory gui = Bukkit.createInventory(null, 54, ChatColor.DARK_RED + "Item Tracker");
        // The slots are filled in an async task, and the inventory opens on the main thread once
        // the task has filled them.
        new BukkitRunnable() {
            @Override
            public void run() {
                ItemStack filler = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
                ItemMeta fillermeta = filler.getItemMeta();
                fillermeta.setDisplayName(" ");
                filler.setItemMeta(fillermeta);

                ItemStack refresh = new ItemStack(Material.NETHER_STAR);
                ItemMeta refreshmeta = refresh.getItemMeta();
                refreshmeta.setDisplayName(ChatColor.GREEN + "Refresh");
                refresh.setItemMeta(refreshmeta);

                // Slots 0 to 8 form the top row, and slot 9 is the left edge of the second row.
                // Slots 17/18, 26/27 and 35/36 are right and left edge pairs, and 44 is the right
                // edge of row five.
                for (int i = 0; i < 10; i++) {
                    gui.setItem(i, filler);
                }
                gui.setItem(17, filler);
                gui.setItem(18, filler);
                gui.setItem(26, filler);
                gui.setItem(27, filler);
                gui.setItem(35, filler);
                gui.setItem(36, filler);
                gui.setItem(44, filler);

                // Bottom row, except 45 and 53, which take the page arrows, and 49, which takes
                // refresh.
                gui.setItem(46, filler);
                gui.setItem(47, filler);
                gui.setItem(48, filler);
                gui.setItem(50, filler);
                gui.setItem(51, filler);
                gui.setItem(52, filler);
                gui.setItem(49, refresh);

                ArrayList<ItemStack> items = new ArrayList<>();

                // One query for the IDs, then one more query per ID.
                List<String> trackerIds = TrackerDB.getTrackerIdsByUuid(uuid.toString());
                for(int i = 0; i<trackerIds.size(); i++) {
                    Map<String, Object> data = TrackerDB.getDataByTrackerId(trackerIds.get(i));
                    try {
                        // itemdata holds a Base64 string of a Bukkit-serialized ItemStack, which
                        // is read back as a single object.
                        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.getDecoder().decode(data.get("itemdata").toString()));
                        BukkitObjectInputStream bois = new BukkitObjectInputStream(bais);
                        ItemStack item = (ItemStack) bois.readObject();
                        ItemMeta itemmeta = item.getItemMeta();
                        // Any lore the item already had is replaced, and the new lore starts with
                        // a blank line.
                        List<String> lore = new ArrayList<>();
                        lore.add(" ");
                        for (String s : messages.getStringList("Item-Tracker-Lore")){
                            // The text "tracker" is removed from the ID, so tracker12 shows as 12.
                            s = s.replace("%trackerid%", data.get("tracker_id").toString().replace("tracker", ""));
                            // The chained replaces act on the whole lore line. Example:
                            // Location{world=CraftWorld{name=world},x=10.0,y=64.0,z=-5.5,pitch=0.0,yaw=90.0}
                            // becomes "world 10.0,y=64.0..." and then "world 10.0, 64.0,
                            // -5.5,pitch=0.0,yaw=90.0}". Pitch, yaw and "}" are then dropped, and
                            // finally any ".0" not followed by a digit is removed, giving "world
                            // 10, 64, -5.5".
                            s = s.replace("%lastlocation%", data.get("last_location").toString()).replace("Location{world=CraftWorld{name=", "").replace("},x=", " ").replace(",y=", ", ").replace(",z=", ", ").replaceAll(",pitch=[^,}]*", "").replaceAll(",yaw=[^,}]*", "").replace("}", "").replaceAll("\\.0(?![0-9])", "");
                            s = s.replace("%lastholder%", data.get("last_holder").toString());
                            s = s.replace("%status%",data.get("status").toString());
                            lore.add(Chat.color(s));
                        }
                        itemmeta.setLore(lore);
                        item.setItemMeta(itemmeta);

                        items.add(item);
                    } catch (IOException | ClassNotFoundException e) {
                        // An unreadable entry is reported and left out of the list.
                        plugin.getLogger().warning("Error reading item data " + data.get("tracker_id") + ": " + e);
                    }
                }
                // Both arrow checks use page size 28, the same size passed to getItemsInPage.
                if (Utils.isPageValid(items, page - 1, 28)) {
                    // A green-named arrow is shown when the previous page is valid. Otherwise a
                    // red-named barrier goes in its place, which the handler ignores because it
                    // requires the ARROW type.
                    ItemStack beforepage = new ItemStack(Material.ARROW);
                    ItemMeta beforepagemeta = beforepage.getItemMeta();
                    beforepagemeta.setDisplayName(ChatColor.GREEN + "Previous Page");
                    beforepage.setItemMeta(beforepagemeta);
                    gui.setItem(45, beforepage);
                } else {
                    ItemStack beforepage = new ItemStack(Material.BARRIER);
                    ItemMeta beforepagemeta = beforepage.getItemMeta();
                    beforepagemeta.setDisplayName(ChatColor.RED + "Previous Page");
                    beforepage.setItemMeta(beforepagemeta);
                    gui.setItem(45, beforepage);
                }
                if (Utils.isPageValid(items, page + 1, 28)) {
                    ItemStack afterpage = new ItemStack(Material.ARROW);
                    ItemMeta afterpagemeta = afterpage.getItemMeta();
                    afterpagemeta.setDisplayName(ChatColor.GREEN + "Next Page");
                    // The stored value is the current page, not the next one, and the handler adds
                    // or subtracts one itself.
                    afterpagemeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "page"), PersistentDataType.INTEGER, page);
                    afterpage.setItemMeta(afterpagemeta);
                    gui.setItem(53, afterpage);
                } else {
                    ItemStack afterpage = new ItemStack(Material.BARRIER);
                    ItemMeta afterpagemeta = afterpage.getItemMeta();
                    afterpagemeta.setDisplayName(ChatColor.RED + "Next Page");
                    // The barrier also carries the page, so refresh and item clicks still work on
                    // the last page; the handler stops early when slot 53 is empty.
                    afterpagemeta.getPersistentDataContainer().set(new NamespacedKey(plugin, "page"), PersistentDataType.INTEGER, page);
                    afterpage.setItemMeta(afterpagemeta);
                    gui.setItem(53, afterpage);
                }

                // addItem fills the first empty slots. The border and arrows are already placed,
                // so items land in 10–16, 19–25, 28–34 and 37–43, which is exactly 28 slots.
                for (ItemStack item : Utils.getItemsInPage(items, page, 28)) {
                    gui.addItem(item);
                }

                // Opening an inventory is done back on the main thread, after all slots are set.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        viewPlayer.openInventory(gui);
                    }
                }.runTask(plugin);
            }
        }.runTaskAsynchronously(plugin);
    }
}
