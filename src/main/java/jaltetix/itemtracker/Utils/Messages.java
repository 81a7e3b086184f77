package jaltetix.itemtracker.Utils;

import jaltetix.itemtracker.ItemTracker;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Access to the plugin's messages.yml.
 */
public class Messages {

    // Read from the data folder on every call, so edits show up without a restart
    public static YamlConfiguration getMessages() {
        return YamlConfiguration.loadConfiguration(new File(ItemTracker.getPlugin().getDataFolder(), "messages.yml"));
    }
}
