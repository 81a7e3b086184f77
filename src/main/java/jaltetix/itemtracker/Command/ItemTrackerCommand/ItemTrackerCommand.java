package jaltetix.itemtracker.Command.ItemTrackerCommand;

import jaltetix.itemtracker.Database.ActionLogger;
import jaltetix.itemtracker.Database.TrackerDB;
import jaltetix.itemtracker.GUI.ItemListGUI.ItemListGUI;
import jaltetix.itemtracker.ItemTracker;
import jaltetix.itemtracker.Utils.Chat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * /itemtracker opens the player's item list; /itemtracker track tracks the item in the main hand.
 */
public class ItemTrackerCommand implements CommandExecutor {

    protected static Plugin plugin = ItemTracker.getPlugin();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The screens and the held item need a player
        if (!(sender instanceof Player p)) {
            return true;
        }

        if (args.length == 0) {
            new ItemListGUI(p.getUniqueId(), 1, p);
            return true;
        }

        if (!args[0].equalsIgnoreCase("track")) {
            return false;
        }

        ItemStack item = p.getInventory().getItemInMainHand();
        if (item.getType() == Material.AIR) {
            p.sendMessage(Chat.configMessage("Empty-Hand"));
            return true;
        }

        // The number after "tracker" is what ItemListGUI shows as the id
        String trackerID;
        do {
            trackerID = "tracker" + ThreadLocalRandom.current().nextInt(100000, 1000000);
        } while (TrackerDB.isTrackerExists(trackerID));

        // The key ItemListGUIHandler opens the details by
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "tracker"), PersistentDataType.STRING, trackerID);
        item.setItemMeta(meta);
        p.getInventory().setItemInMainHand(item);

        // Whole coordinates, the form ItemGUI shows and ItemGUIHandler's teleport parses
        Location l = p.getLocation();
        String location = new Location(l.getWorld(), l.getBlockX(), l.getBlockY(), l.getBlockZ()).toString();

        // Base64 of the tagged item, the form ItemGUI and ItemListGUI read
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            out.writeObject(item);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        TrackerDB.insertData(p.getUniqueId(), trackerID, location, p.getName(), Base64.getEncoder().encodeToString(bytes.toByteArray()), "Active");
        ActionLogger.logAction(trackerID, p.getName(), "Created the tracker");
        p.sendMessage(Chat.configMessage("Tracker-Created").replace("%trackerid%", trackerID));
        return true;
    }
}
