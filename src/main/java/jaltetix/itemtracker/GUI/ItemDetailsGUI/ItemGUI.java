/*
 * Builds a six-row details view for one tracker id. Filler panes frame the grid first; then an
 * async task turns the row read from TrackerDB into display items for the item, last holder,
 * status, location, tracker id, Back and Remove. A hidden pane in the last slot carries the
 * tracker id and raw location, and the Back arrow carries the list page, so ItemGUIHandler can act
 * on clicks without another query. Some buttons appear only for operators or for players with the
 * admin or action-log permissions.
 */
package jaltetix.itemtracker.GUI.ItemDetailsGUI;

import jaltetix.itemtracker.Database.TrackerDB;
import jaltetix.itemtracker.ItemTracker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.io.BukkitObjectInputStream;

public class ItemGUI {

    private static Plugin plugin = ItemTracker.getPlugin();

    /**
     * Every call builds and opens a fresh view for player; page is only stored so that Back can
     * return to the same list page.
     */
    public ItemGUI (String trackerID, int page, Player player) {

        // 54 slots make six rows of nine; this exact title is what ItemGUIHandler compares
        // against, so a change here stops clicks from being handled.
        Inventory gui = Bukkit.createInventory(null, 54, ChatColor.DARK_RED + "Item Details");

        ItemStack filler = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
        ItemMeta fillermeta = filler.getItemMeta();
        fillermeta.setDisplayName(" ");
        filler.setItemMeta(fillermeta);

        // The filler frames the grid: the top row except slots 0 and 4, the bottom row except slot
        // 53, and both side columns (9/17, 18/26, 27/35, 36/44), leaving 0, 4 and 53 for Back,
        // Remove and the data pane.
        for (int i = 1; i < 4; i++){
            gui.setItem(i, filler);
        }

        for (int i = 5; i < 10; i++){
            gui.setItem(i, filler);
        }

        for (int i = 45; i < 53; i++){
            gui.setItem(i, filler);
        }

        gui.setItem(17, filler);
        gui.setItem(18, filler);
        gui.setItem(26, filler);
        gui.setItem(27, filler);
        gui.setItem(35, filler);
        gui.setItem(36, filler);
        gui.setItem(44, filler);


        // The database read and slot filling run in an async task, and the view opens on the main
        // thread once they are done, so no slot changes while it is open.
        new BukkitRunnable(){

            @Override
            public void run() {
                // The map holds the first matching row keyed by column name, and it is empty when
                // no row has this id.
                Map<String, Object> data = TrackerDB.getDataByTrackerId(trackerID);

                try {
                    // itemdata is Base64 text that decodes to a Bukkit object stream whose first
                    // object is the tracked ItemStack; if reading throws an IO or class error,
                    // slot 22 is left empty.
                    ByteArrayInputStream bais = new ByteArrayInputStream(Base64.getDecoder().decode(data.get("itemdata").toString()));
                    BukkitObjectInputStream bois = new BukkitObjectInputStream(bais);
                    ItemStack item = (ItemStack) bois.readObject();
                    gui.setItem(22, item);

                } catch (IOException | ClassNotFoundException ignored) {

                }

                ItemStack skull = new ItemStack(Material.PLAYER_HEAD, 1);
                SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
                skullMeta.setDisplayName(ChatColor.GREEN + "Last Holder: " + ChatColor.GOLD + data.get("last_holder").toString());
                skull.setItemMeta(skullMeta);
                gui.setItem(24, skull);

                ItemStack dataGlass = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
                ItemMeta dataGlassMeta = dataGlass.getItemMeta();
                PersistentDataContainer pdc = dataGlassMeta.getPersistentDataContainer();
                // Slot 53 keeps the id and the untouched last_location string in its persistent
                // data, so the handler reads them straight from the open view.
                pdc.set(new NamespacedKey(plugin, "tracker_id"), PersistentDataType.STRING, data.get("tracker_id").toString());
                pdc.set(new NamespacedKey(plugin, "location"), PersistentDataType.STRING, data.get("last_location").toString());
                dataGlass.setItemMeta(dataGlassMeta);
                gui.setItem(53, dataGlass);

                // The Action Logs button needs admin, operator or action-log rights and also the
                // Action-Log config flag; the handler repeats the permission check for slot 40.
                if (player.hasPermission("itemtracker.admin") || player.isOp() || player.hasPermission("itemtracker.actionlog")) {
                    ItemStack logs = new ItemStack(Material.PAPER);
                    ItemMeta logmeta = logs.getItemMeta();
                    logmeta.setDisplayName(ChatColor.GREEN + "Action Logs");
                    ArrayList<String> logLore = new ArrayList<>();
                    logLore.add(ChatColor.GOLD + "Click to view action logs");
                    logmeta.setLore(logLore);

                    logs.setItemMeta(logmeta);
                    if (plugin.getConfig().getBoolean("Action-Log")) {
                        gui.setItem(40, logs);
                    }
                }


                ItemStack status = new ItemStack(Material.REDSTONE_LAMP);
                ItemMeta statusmeta = status.getItemMeta();
                String statusString = data.get("status").toString();
                ChatColor statusColor;
                // Only the exact, case-sensitive text Active shows green; any other status shows
                // red.
                if (statusString.equals("Active")){
                    statusColor = ChatColor.GREEN;
                }
                else {
                    statusColor = ChatColor.RED;
                }
                statusmeta.setDisplayName(ChatColor.GOLD + "Status: " + statusColor + statusString);
                status.setItemMeta(statusmeta);
                gui.setItem(30, status);

                ItemStack location = new ItemStack(Material.COMPASS);
                ItemMeta locationmeta = location.getItemMeta();
                String storedLocation = data.get("last_location").toString();
                // Turns the stored Location text into world,x,y,z:
                // Location{world=CraftWorld{name=world},x=10.0,y=64.0,z=-5.0,pitch=0.0,yaw=0.0}
                // becomes world,10,64,-5, since each .0 not followed by a digit is dropped, while
                // 10.5 stays as it is.
                String locationString = storedLocation.replace("Location{world=CraftWorld{name=", "")
                        .replace("},x=", ",")
                        .replace(",y=", ",")
                        .replace(",z=", ",")
                        .replace(",pitch=0.0", "")
                        .replace(",yaw=0.0", "")
                        .replace("}","")
                        .replaceAll("\\.0(?![0-9])","");
                String[] locationArray = locationString.split(",");

                // Index 0 is the world name and indices 1 to 3 are x, y and z; a nonzero pitch or
                // yaw stays in the string as extra trailing fields that are not read.
                locationmeta.setDisplayName(ChatColor.GOLD + "Location: " + ChatColor.GREEN + locationArray[1] + ", " + locationArray[2] + ", " + locationArray[3]);
                ArrayList<String> lore = new ArrayList<>();
                lore.add(ChatColor.GOLD + "World: " + ChatColor.GREEN + locationArray[0]);

                // This hint matches the handler, which only teleports admins and operators.
                if (player.hasPermission("itemtracker.admin") || (player.isOp())) {
                    lore.add(ChatColor.GOLD + "Click to teleport");
                }

                locationmeta.setLore(lore);

                location.setItemMeta(locationmeta);
                gui.setItem(32, location);

                ItemStack tracker = new ItemStack(Material.NAME_TAG);
                ItemMeta trackermeta = tracker.getItemMeta();
                trackermeta.setDisplayName(ChatColor.GOLD + "Tracker ID: " + ChatColor.GREEN + data.get("tracker_id").toString());
                ArrayList<String> trackerlore = new ArrayList<>();
                trackerlore.add(ChatColor.GOLD + "Click to copy to clipboard");

                trackermeta.setLore(trackerlore);

                tracker.setItemMeta(trackermeta);
                gui.setItem(20, tracker);

                ItemStack back = new ItemStack(Material.ARROW);
                ItemMeta backmeta = back.getItemMeta();
                backmeta.setDisplayName(ChatColor.RED + "Back");

                PersistentDataContainer container = backmeta.getPersistentDataContainer();
                // The page number rides on the Back arrow's persistent data, where the handler
                // reads it to reopen ItemListGUI at that page.
                container.set(new NamespacedKey(plugin, "page"), PersistentDataType.INTEGER, page);

                back.setItemMeta(backmeta);
                gui.setItem(0, back);

                ItemStack remove = new ItemStack(Material.BARRIER);
                ItemMeta removemeta = remove.getItemMeta();
                removemeta.setDisplayName(ChatColor.RED + "Remove");
                remove.setItemMeta(removemeta);
                gui.setItem(4, remove);

                new BukkitRunnable(){
                    @Override
                    public void run() {
                        player.openInventory(gui);
                    }
                }.runTask(plugin);
            }
        }.runTaskAsynchronously(plugin);

    }

}
