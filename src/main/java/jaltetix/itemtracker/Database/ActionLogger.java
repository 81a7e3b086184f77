package jaltetix.itemtracker.Database;

import jaltetix.itemtracker.ItemTracker;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Static access to the ActionLog table: what was done to each tracker, by whom and when. It uses
 * TrackerDB's one connection.
 */
public class ActionLogger {

    // Instance of the Plugin
    private static final Plugin plugin = ItemTracker.getPlugin();

    // Create the table if it doesn't exist
    public static void createTable() {
        String sql = "CREATE TABLE IF NOT EXISTS ActionLog (" +
                "tracker_id text NOT NULL, " +
                "player text NOT NULL, " +
                "action text NOT NULL, " +
                "logged_at text NOT NULL" +
                ");";

        try {
            Statement statement = TrackerDB.connection.createStatement();
            statement.execute(sql);
            statement.close();
        } catch (SQLException e) {
            plugin.getLogger().warning("Error creating table ActionLog: " + e.getMessage());
        }
    }

    // Record an action done by a player to a tracker
    public static void logAction(String trackerId, String player, String action) {

        new BukkitRunnable(){

            @Override
            public void run() {

                String sql = "INSERT INTO ActionLog (tracker_id, player, action, logged_at) VALUES (?, ?, ?, ?);";

                try {
                    // Create a new statement
                    PreparedStatement statement = TrackerDB.connection.prepareStatement(sql);
                    statement.setString(1, trackerId);
                    statement.setString(2, player);
                    statement.setString(3, action);
                    statement.setString(4, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    statement.execute();
                    statement.close();

                } catch (SQLException e) {
                    plugin.getLogger().warning("Error inserting data logAction: " + e.getMessage());
                }

            }
        }.runTaskAsynchronously(plugin);

    }

    // Get the actions of a tracker, oldest first, each as "time player: action"
    public static List<String> getActions(String trackerId) {
        String sql = "SELECT * FROM ActionLog WHERE tracker_id = ? ORDER BY logged_at;";
        List<String> actions = new ArrayList<>();

        try {
            // Create a new statement
            PreparedStatement statement = TrackerDB.connection.prepareStatement(sql);
            statement.setString(1, trackerId);

            // Execute the statement
            ResultSet resultSet = statement.executeQuery();

            while (resultSet.next()) {
                actions.add(resultSet.getString("logged_at") + " " + resultSet.getString("player") + ": " + resultSet.getString("action"));
            }

            // Close the statement
            statement.close();
        } catch (SQLException e) {
            plugin.getLogger().warning("Error getting data getActions: " + e.getMessage());
        }

        return actions;
    }

    // Delete every action of a tracker
    public static void removeActionData(String trackerId) {

        new BukkitRunnable(){

            @Override
            public void run() {

                String sql = "DELETE FROM ActionLog WHERE tracker_id = ?;";

                try {
                    // Create a new statement
                    PreparedStatement statement = TrackerDB.connection.prepareStatement(sql);
                    statement.setString(1, trackerId);
                    statement.executeUpdate();
                    statement.close();

                } catch (SQLException e) {
                    plugin.getLogger().warning("Error removing data removeActionData: " + e.getMessage());
                }

            }
        }.runTaskAsynchronously(plugin);

    }
}
