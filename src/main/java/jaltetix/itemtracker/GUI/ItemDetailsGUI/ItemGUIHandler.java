/*
 * Handles clicks in the details view that ItemGUI opens, recognising it by its exact title and
 * cancelling every click there so no item can be moved. For each click it reads the tracker id and
 * stored location from the hidden pane in slot 53 and normalises the location into world,x,y,z. It
 * then acts by raw slot: action logs, back to the list page, remove, a tracker-id chat prompt or a
 * teleport.
 */
package jaltetix.itemtracker.GUI.ItemDetailsGUI;

import jaltetix.itemtracker.Command.ActionLoggerCommand.ActionLoggerCommand;
import jaltetix.itemtracker.GUI.ItemListGUI.ItemListGUI;
import jaltetix.itemtracker.GUI.RemoveItem.RemoveItemGUI;
import jaltetix.itemtracker.ItemTracker;
import jaltetix.itemtracker.Utils.Chat;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class ItemGUIHandler implements Listener {

    protected static Plugin plugin = ItemTracker.getPlugin();

    @EventHandler
    public void onGUIClick(InventoryClickEvent event) {
        Player p = (Player) event.getWhoClicked();

        if (event.getView().getTitle().equals(ChatColor.DARK_RED + "Item Details")) {
            // The click is cancelled before any other check, so while this view is open, clicks in
            // the player's own inventory below are blocked too.
            event.setCancelled(true);

            // if the click is empty, return
            if (event.getCurrentItem() == null) {
                return;
            }

            ItemStack clickedItem = event.getCurrentItem();
            // Raw slot so clicks in the player's own inventory don't count as buttons
            int clickedSlot = event.getRawSlot();

            // Tracker id and location come from the hidden pane in slot 53, which ItemGUI sets
            // before it opens the view.
            ItemStack dataGlass = event.getView().getItem(53);
            ItemMeta dataGlassMeta = dataGlass.getItemMeta();
            PersistentDataContainer pdc = dataGlassMeta.getPersistentDataContainer();

            String trackerID = pdc.get(new NamespacedKey(plugin, "tracker_id"), PersistentDataType.STRING);

            // Reaches the same result as ItemGUI's parsing with a different replace order: all
            // braces go first, then x=, so world},x=10.0,y=64.0,z=-5.0,... ends as world,10,64,-5.
            String locationString = pdc.get(new NamespacedKey(plugin, "location"), PersistentDataType.STRING).replace("Location{world=CraftWorld{name=", "")
                    .replace("}", "")
                    .replace("x=", "")
                    .replace(",y=", ",")
                    .replace(",z=", ",")
                    .replace(",pitch=0.0", "")
                    .replace(",yaw=0.0", "")
                    .replaceAll("\\.0(?![0-9])","");

            switch (clickedSlot) {
                case 40: {
                    if (event.getWhoClicked().hasPermission("itemtracker.admin") || event.getWhoClicked().isOp() || event.getWhoClicked().hasPermission("itemtracker.actionlog")) {
                        p.closeInventory();
                        new ActionLoggerCommand(trackerID, p, 1);
                    }
                    break;
                }
                case 0: {
                    // Reads the page ItemGUI stored on the Back arrow and reopens the clicking
                    // player's own list at that page.
                    int page = clickedItem.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "page"), PersistentDataType.INTEGER);
                    p.closeInventory();
                    new ItemListGUI(p.getUniqueId(), page, p);
                    break;
                }
                case 4: {

                    p.closeInventory();
                    // Slot 22 holds the deserialized tracked item, or nothing if it could not be
                    // read; it goes to RemoveItemGUI together with the id.
                    ItemStack item = event.getView().getItem(22);
                    new RemoveItemGUI(trackerID, item, p);
                    break;
                }
                case 20: {
                    // send a chat message that the tracker id is copied to clipboard
                    TextComponent message = new TextComponent("Click to copy the item's tracker ID to your clipboard.");
                    message.setColor(net.md_5.bungee.api.ChatColor.GREEN);
                    message.setBold(true);
                    // SUGGEST_COMMAND puts the tracker id into the player's chat input when the
                    // message is clicked, which is how the copy is offered.
                    message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, trackerID));

                    p.spigot().sendMessage(message);
                    p.closeInventory();
                    break;
                }
                case 32: {
                    // teleport
                    String[] loc = locationString.split(",");
                    int x, y, z;

                    try {
                        // parseInt accepts only whole numbers, so a coordinate such as 10.5 that
                        // survived the .0 strip lands here and the view stays open.
                        x = Integer.parseInt(loc[1]);
                        y = Integer.parseInt(loc[2]);
                        z = Integer.parseInt(loc[3]);
                    } catch (NumberFormatException e) {
                        p.sendMessage(Chat.configMessage("Prefix") + ChatColor.RED + " Error: Could not parse location.");
                        return;
                    }
                    String world = loc[0];

                    // Parsing runs before this permission check; a player without admin rights or
                    // operator status gets no reaction and the view stays open.
                    if (p.hasPermission("itemtracker.admin") || p.isOp()) {
                        // The world is looked up by the name taken from the stored location, and
                        // the player lands on the integer block coordinates.
                        p.teleport(new Location(Bukkit.getWorld(world), x, y, z));
                        p.sendMessage(Chat.configMessage("Prefix") + ChatColor.GREEN + "Teleported to item's location.");
                        p.closeInventory();
                    }

                }

            }
        }
    }
}
