/*
 * Drives the tracking command and the list, details and removal screens as a player would, by
 * commands and slot clicks on one shared server. Screens and items are told apart by the tracker
 * id under each item's tracker key. In the list, items start at slot 10, 53 and 45 turn the page
 * and 49 rebuilds it; in details, 22 holds the item, 4 removes it, 32 teleports and 40 shows the
 * log.
 */
package jaltetix.itemtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jaltetix.itemtracker.Database.ActionLogger;
import jaltetix.itemtracker.Database.TrackerDB;
import jaltetix.itemtracker.Utils.Chat;
import jaltetix.itemtracker.Utils.Messages;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Each test has players of its own, whose lists hold only their own trackers
class ScreensTest {

    static Server server;

    @BeforeAll
    static void boot() throws Exception {
        server = Boot.fresh(null);
    }

    /**
     * Each material is put in the main hand and tracked in turn, so the hand ends up holding the
     * last tracked item, now tagged.
     */
    private static void track(Player p, Material... materials) {
        for (Material material : materials) {
            p.getInventory().setItemInMainHand(new ItemStack(material));
            server.command(p, "itemtracker track");
        }
    }

    // Opens the details of the first item in the list
    private static InventoryView openDetails(Player p) {
        server.command(p, "itemtracker");
        server.click(p, 10);
        return p.getOpenInventory();
    }

    /**
     * Null for an empty slot and for an item without the tracker key, which is how buttons are
     * told from tracked items.
     */
    private static String trackerOf(ItemStack item) {
        return item == null ? null : item.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(ItemTracker.getPlugin(), "tracker"), PersistentDataType.STRING);
    }

    private static long listed(Player p) {
        return IntStream.range(0, 54).filter(slot -> trackerOf(p.getOpenInventory().getItem(slot)) != null).count();
    }

    private static String name(InventoryView view, int slot) {
        return view.getItem(slot).getItemMeta().getDisplayName();
    }

    private static String last(Player p) {
        return p.getReceived().get(p.getReceived().size() - 1);
    }

    @Test
    void trackTagsAndStoresTheHeldItemAndRefusesAnEmptyHand() {
        Player p = server.join("Tracker");
        // The empty hand must be refused before anything is stored: the last message is Empty-Hand
        // and the player owns no tracker ids.
        server.command(p, "itemtracker track");
        assertEquals(Chat.configMessage("Empty-Hand"), last(p));
        assertTrue(TrackerDB.getTrackerIdsByUuid(p.getUniqueId().toString()).isEmpty());

        track(p, Material.DIAMOND_SWORD);
        String first = trackerOf(p.getInventory().getItemInMainHand());
        track(p, Material.GOLDEN_APPLE);
        String second = trackerOf(p.getInventory().getItemInMainHand());
        assertTrue(second.matches("tracker\\d+"));
        assertNotEquals(first, second);
        assertTrue(last(p).contains(second));
        Map<String, Object> row = TrackerDB.getDataByTrackerId(second);
        // A newly joined player stands at 0, 64, 0, stored as the location's text with the
        // coordinates cut to whole blocks.
        assertEquals(List.of(p.getUniqueId().toString(), "Location{world=CraftWorld{name=world},x=0.0,y=64.0,z=0.0,pitch=0.0,yaw=0.0}", "Tracker", "Active"),
                List.of(row.get("uuid"), row.get("last_location"), row.get("last_holder"), row.get("status")));
        assertTrue(ActionLogger.getActions(second).get(0).endsWith("Tracker: Created the tracker"));
    }

    @Test
    void listShowsTheItemsWithTheirLoreRefreshesAndOpensDetails() {
        Player p = server.join("Lister");
        track(p, Material.DIAMOND);
        server.command(p, "itemtracker");
        InventoryView list = p.getOpenInventory();
        assertEquals(ChatColor.DARK_RED + "Item Tracker", list.getTitle());
        ItemStack item = list.getItem(10);
        assertEquals(Material.DIAMOND, item.getType());
        String lore = String.join("\n", item.getItemMeta().getLore());
        // The lore must carry the id without its tracker word, the location as world x, y, z, the
        // holder and the status.
        for (String part : List.of(trackerOf(item).replace("tracker", ""), "world 0, 64, 0", "Lister", "Active")) {
            assertTrue(lore.contains(part), part);
        }

        // Slot 49 builds a new list screen rather than reusing the view, and that screen still
        // shows the item first.
        server.click(p, 49);
        assertNotSame(list, p.getOpenInventory());
        assertEquals(trackerOf(item), trackerOf(p.getOpenInventory().getItem(10)));
        server.click(p, 10);
        assertEquals(ChatColor.DARK_RED + "Item Details", p.getOpenInventory().getTitle());
        assertEquals(trackerOf(item), trackerOf(p.getOpenInventory().getItem(22)));
    }

    @Test
    void twentyNineItemsPutTheLastOnPageTwoAndBackReturnsToIt() {
        Player p = server.join("Hoarder");
        p.setOp(true);
        Material[] items = new Material[29];
        Arrays.fill(items, Material.PAPER);
        track(p, items);
        server.command(p, "itemtracker");
        assertEquals(28, listed(p));
        assertEquals(Material.BARRIER, p.getOpenInventory().getItem(45).getType());

        // Slot 53 moves to page two, which holds the one remaining item and has its barrier in
        // slot 53.
        server.click(p, 53);
        assertEquals(1, listed(p));
        assertEquals(Material.BARRIER, p.getOpenInventory().getItem(53).getType());
        // Opening details from page two and pressing slot 0 must come back to page two, not page
        // one; slot 45 then returns to the full first page.
        server.click(p, 10);
        server.click(p, 0);
        assertEquals(1, listed(p));
        server.click(p, 45);
        assertEquals(28, listed(p));
    }

    @Test
    void detailsShowTheTrackerAndTheirButtonsWork() {
        Player p = server.join("Owner");
        p.setOp(true);
        track(p, Material.DIAMOND_SWORD);
        // Moving away after tracking shows that details keep the stored 0, 64, 0, which the later
        // teleport click returns the player to.
        p.teleport(new Location(server.getWorld("world"), 100, 70, 100));
        InventoryView details = openDetails(p);
        String id = trackerOf(details.getItem(22));
        assertTrue(name(details, 20).endsWith(id));
        assertTrue(name(details, 24).endsWith("Owner"));
        assertTrue(name(details, 30).endsWith("Active"));
        assertTrue(name(details, 32).endsWith("0, 64, 0"));
        assertEquals(Material.PAPER, details.getItem(40).getType());
        // Hotbar slot 4 of the player's own inventory is not the remove button
        p.getInventory().setItem(4, p.getInventory().getItemInMainHand());
        // Raw slot 85 is 54 screen slots plus 27 main inventory slots plus 4, so this click must
        // leave the details screen in place.
        server.click(p, 85);
        assertSame(details, p.getOpenInventory());

        server.click(p, 20);
        // The id button sends a chat line that suggests the id as a command, seen here in its text
        // form.
        assertTrue(last(p).endsWith("[SUGGEST_COMMAND: " + id + "]"));
        openDetails(p);
        server.click(p, 32);
        assertEquals(List.of(0, 64, 0), List.of(p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ()));
        openDetails(p);
        server.click(p, 40);
        // With only one action logged, the log button prints the creation entry as its last line.
        assertTrue(last(p).endsWith("Owner: Created the tracker"));
        openDetails(p);
        server.click(p, 4);
        assertEquals(ChatColor.RED + "Are you sure?", p.getOpenInventory().getTitle());
        assertEquals(id, trackerOf(p.getOpenInventory().getItem(4)));
    }

    @Test
    void removeDenyGoesBackAndConfirmDeletesTheTrackerAndItsLog() {
        Player p = server.join("Remover");
        p.setOp(true);
        track(p, Material.DIAMOND, Material.GOLDEN_APPLE);
        String id = trackerOf(openDetails(p).getItem(22));
        server.click(p, 4);
        server.click(p, 1);
        assertEquals(id, trackerOf(p.getOpenInventory().getItem(22)));

        server.click(p, 4);
        // Confirm in slot 7 deletes the row and its log entries, and the list then shows only the
        // other item.
        server.click(p, 7);
        assertFalse(TrackerDB.isTrackerExists(id));
        assertTrue(ActionLogger.getActions(id).isEmpty());
        assertEquals(Chat.configMessage("Tracker-Removed"), last(p));
        server.command(p, "itemtracker");
        assertEquals(1, listed(p));
        assertNotEquals(id, trackerOf(p.getOpenInventory().getItem(10)));
    }

    @Test
    void actionLogButtonNeedsOpAdminOrTheActionLogPermission() {
        for (String permission : List.of("none", "itemtracker.actionlog", "itemtracker.admin")) {
            Player p = server.join("Reader " + permission);
            p.grantPermission(permission);
            track(p, Material.DIAMOND);
            // With 'none' slot 40 must be empty; with either of the other two permissions it must
            // hold the action log button.
            assertEquals(!permission.equals("none"), openDetails(p).getItem(40) != null, permission);
        }
    }

    @Test
    void teleportNeedsOpOrAdminAndAWholeLocationThatIsShownAsStored() {
        Player guest = server.join("Walker");
        track(guest, Material.DIAMOND);
        Location before = guest.getLocation();
        openDetails(guest);
        // Without op or admin the teleport does nothing: the player's location object stays the
        // very same.
        server.click(guest, 32);
        assertSame(before, guest.getLocation());

        Player admin = server.join("Warden");
        admin.grantPermission("itemtracker.admin");
        track(admin, Material.DIAMOND);
        // A stored x of 100.05 is shown as is while y and z drop their .0; the teleport can't
        // parse it, so the player gets an error and stays on details.
        TrackerDB.updateLocation(trackerOf(admin.getInventory().getItemInMainHand()), "Location{world=CraftWorld{name=world},x=100.05,y=64.0,z=-5.0,pitch=12.5,yaw=90.0}");
        server.command(admin, "itemtracker");
        assertTrue(admin.getOpenInventory().getItem(10).getItemMeta().getLore().contains(Chat.color("&6Last Location: &aworld 100.05, 64, -5")));
        server.click(admin, 10);
        assertTrue(name(admin.getOpenInventory(), 32).endsWith("100.05, 64, -5"));
        server.click(admin, 32);
        assertTrue(last(admin).endsWith("Error: Could not parse location."));
        assertEquals(ChatColor.DARK_RED + "Item Details", admin.getOpenInventory().getTitle());
    }

    @Test
    void aSecondClickWithinASecondGetsTheCooldownUnlessAdmin() {
        Player p = server.join("Clicker");
        Player admin = server.join("Clicking admin");
        admin.grantPermission("itemtracker.admin");
        for (Player player : List.of(p, admin)) {
            server.command(player, "itemtracker");
            server.click(player, 45);
            server.click(player, 45);
        }
        // The ordinary player receives exactly the cooldown message, raw from messages.yml, while
        // the admin receives nothing.
        assertEquals(List.of(Messages.getMessages().getString("Click-Cooldown")), p.getReceived());
        assertTrue(admin.getReceived().isEmpty());
    }
}
