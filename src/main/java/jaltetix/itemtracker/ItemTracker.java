package jaltetix.itemtracker;

import jaltetix.itemtracker.Command.ItemTrackerCommand.ItemTrackerCommand;
import jaltetix.itemtracker.Database.ActionLogger;
import jaltetix.itemtracker.Database.TrackerDB;
import jaltetix.itemtracker.GUI.ItemDetailsGUI.ItemGUIHandler;
import jaltetix.itemtracker.GUI.ItemListGUI.ItemListGUIHandler;
import jaltetix.itemtracker.GUI.RemoveItem.RemoveItemGUIHandler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: saves the default files, opens the database and registers the
 * listeners and the command.
 */
public final class ItemTracker extends JavaPlugin {

    private static ItemTracker plugin;

    @Override
    public void onEnable() {
        // Set first, since the other classes read it into static fields when they load
        plugin = this;

        saveDefaultConfig();
        saveResource("messages.yml", false);

        TrackerDB.connect();
        TrackerDB.createTable();
        ActionLogger.createTable();

        getServer().getPluginManager().registerEvents(new ItemGUIHandler(), this);
        getServer().getPluginManager().registerEvents(new ItemListGUIHandler(), this);
        getServer().getPluginManager().registerEvents(new RemoveItemGUIHandler(), this);

        getCommand("itemtracker").setExecutor(new ItemTrackerCommand());
    }

    @Override
    public void onDisable() {
        TrackerDB.closeConnection();
    }

    public static ItemTracker getPlugin() {
        return plugin;
    }
}
