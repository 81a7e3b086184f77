package jaltetix.itemtracker.Database;

import jaltetix.itemtracker.ItemTracker;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Static access to the Tracker table. Every method shares the one connection field, whether it
 * runs on the calling thread or inside an asynchronous task. None of them borrows a fresh
 * connection from the pool per query. The plugin, config, type and URL fields are read once when
 * the class loads, so later config edits do not change them.
 */
public class TrackerDB {

    // Instance of the Plugin
    private static final Plugin plugin = ItemTracker.getPlugin();

    // Fetch the Database-Type from the config
    private static final String databasetype = plugin.getConfig().getString("Database-Type");

    // Instance of the config
    private static final FileConfiguration config = plugin.getConfig();

    // Define the connection string
    private static final String url = "jdbc:sqlite:" + plugin.getDataFolder().toPath().resolve(config.getString("SQLite-Name") + ".db");

    // Define the connection instance
    static Connection connection;

    // Define the Hikari instance
    private static HikariDataSource hikari;

    // Connect to the database
    public static void connect() {
        // Close any existing connections
        if (connection != null) {
            // Closing the previous connection first means a second connect() call replaces it
            // rather than leaving two open.
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Any Database-Type other than "mysql", in any letter case, falls through to the SQLite
        // file.
        if (databasetype.equalsIgnoreCase("mysql")) {
            hikari = new HikariDataSource();
            hikari.setDataSourceClassName("com.mysql.cj.jdbc.MysqlDataSource");
            hikari.addDataSourceProperty("serverName", config.getString("MYSQL-Host"));
            hikari.addDataSourceProperty("port", config.getString("MYSQL-Port"));
            hikari.addDataSourceProperty("databaseName", config.getString("MYSQL-Name"));
            hikari.addDataSourceProperty("user", config.getString("MYSQL-Username"));
            hikari.addDataSourceProperty("password", config.getString("MYSQL-Password"));
            hikari.addDataSourceProperty("useSSL", config.getString("MYSQL-SSL"));
        } else {
            hikari = new HikariDataSource();
            // With SQLite-Name set to "tracker", this URL points to tracker.db inside the plugin's
            // data folder.
            hikari.setJdbcUrl(url); // Set the JDBC URL for SQLite
        }

        // Set common connection properties
        hikari.addDataSourceProperty("cachePrepStmts", "true");
        // These properties are added in both branches, after the type-specific settings.
        hikari.addDataSourceProperty("prepStmtCacheSize", "250");
        hikari.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");
        hikari.addDataSourceProperty("useServerPrepStmts", "true");
        hikari.addDataSourceProperty("useLocalSessionState", "true");
        hikari.addDataSourceProperty("useLocalTransactionState", "true");
        hikari.addDataSourceProperty("rewriteBatchedStatements", "true");
        hikari.addDataSourceProperty("cacheResultSetMetadata", "true");
        hikari.addDataSourceProperty("cacheServerConfiguration", "true");
        hikari.addDataSourceProperty("elideSetAutoCommits", "true");
        hikari.addDataSourceProperty("maintainTimeStats", "false");

        // Attempt to establish a connection
        try {
            // If this throws, connection keeps its earlier value: null on the first call, or the
            // connection closed above. Every query below then fails.
            connection = hikari.getConnection();
        } catch (SQLException e) {
            plugin.getLogger().severe("Error connecting to the database: " + e.getMessage());
        }
    }


    // Create a table if it doesn't exist
    public static void createTable() {
        // The table has no primary key or unique constraint, so callers must keep tracker_id
        // unique. Lookups by tracker_id read only the first match, while updates and deletes touch
        // every matching row.
        String sql = "CREATE TABLE IF NOT EXISTS Tracker (" +
                "uuid text NOT NULL, " +
                "tracker_id text NOT NULL, " +
                "last_location text NOT NULL, " +
                "last_holder text NOT NULL, " +
                "itemdata text NOT NULL," +
                "status text NOT NULL" +
                ");";

        try {
            // Create a new statement
            Statement statement = connection.createStatement();
            // IF NOT EXISTS lets this run on every startup without touching an existing table or
            // its rows.
            statement.execute(sql);
            statement.close();
        } catch (SQLException e) {
            plugin.getLogger().severe("Error creating table Tracker: " + e.getMessage());
        }
    }

    // Get the number of tracker_id rows for a given UUID
    public static int getTrackerCount(Player p) {
        String uuid = p.getUniqueId().toString();
        String sql = "SELECT * FROM Tracker WHERE uuid = ?;";
        int count = 0;

        // Rows are counted by stepping through them. An error midway returns the partial count,
        // and a failure before execution returns 0.
        try {
            // Create a new statement
            PreparedStatement statement = connection.prepareStatement(sql);
            statement.setString(1, uuid);

            // Execute the statement
            ResultSet resultSet = statement.executeQuery();

            // Count the rows in the result set
            while (resultSet.next()) {
                count++;
            }

            // Closing the statement also closes its result set.
            statement.close();
        } catch (SQLException ignored) {
            // Retrieval failure returns the count so far
        }

        return count;
    }

    // Execute an insert statement
    public static void insertData(UUID uuid, String trackerId, String lastLocation, String lastHolder, String item, String status) {

        // The insert runs in an async task, so this method returns before the row exists. An
        // immediate isTrackerExists or getDataByTrackerId call may not see it yet.
        new BukkitRunnable(){

            @Override
            public void run() {

                String sql = "INSERT INTO Tracker (uuid, tracker_id, last_location, last_holder, itemdata, status) VALUES (?, ?, ?, ?, ?, ?);";

                try {
                    // Create a new statement
                    PreparedStatement statement = connection.prepareStatement(sql);
                    statement.setString(1, uuid.toString());
                    statement.setString(2, trackerId);
                    statement.setString(3, lastLocation);
                    statement.setString(4, lastHolder);
                    statement.setString(5, item);
                    statement.setString(6, status);
                    statement.execute();
                    statement.close();

                } catch (SQLException e) {
                    System.out.println(e.getMessage() + "ERROR INSERTING DATA");
                }

            }
        }.runTaskAsynchronously(plugin);

    }

    // Check if a tracker_id already exists
    public static boolean isTrackerExists(String trackerId) {
        String sql = "SELECT * FROM Tracker WHERE tracker_id = ?;";

        try {
            // Create a new statement
            PreparedStatement statement = connection.prepareStatement(sql);
            statement.setString(1, trackerId);
            ResultSet resultSet = statement.executeQuery();

            // Check if the tracker_id exists in the result set before closing it
            boolean exists = resultSet.next();
            statement.close();

            return exists;
        } catch (SQLException ignored) {
            // A query error also yields false, so callers cannot tell it apart from a missing id.
            return false;
        }
    }

    // Get all data for a given tracker_id
    public static Map<String, Object> getDataByTrackerId(String trackerId) {
        String sql = "SELECT * FROM Tracker WHERE tracker_id = ?;";
        // The map stays empty when no row matches or the query fails, so callers need to check
        // isEmpty before reading keys. Only the first matching row is copied.
        Map<String, Object> data = new HashMap<>();

        try {
            // Create a new statement
            PreparedStatement statement = connection.prepareStatement(sql);
            statement.setString(1, trackerId);

            // Execute the statement
            ResultSet resultSet = statement.executeQuery();

            // Put the first row of the result set into the hashmap
            if (resultSet.next()){
                data.put("uuid", resultSet.getString("uuid"));
                data.put("tracker_id", resultSet.getString("tracker_id"));
                data.put("last_location", resultSet.getString("last_location"));
                data.put("last_holder", resultSet.getString("last_holder"));
                data.put("itemdata", resultSet.getString("itemdata"));
                data.put("status", resultSet.getString("status"));
            }

            // Close the statement
            statement.close();
        } catch (SQLException e) {
            // Handle retrieval failure
            plugin.getLogger().warning("Error getting data getDataByTrackerID: " + e.getMessage());
        }

        return data;
    }

    // Close the connection
    public static void closeConnection() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // The pool is closed in finally so it shuts down even when closing the connection
            // throws.
            if (hikari != null) {
                hikari.close();
            }
        }
    }

    // Update the last location
    public static void updateLocation(String trackerId, String lastLocation) {

        // Each update is its own async task, so two updates issued back to back may finish in
        // either order, and the last to finish wins. An id with no row changes nothing and reports
        // no error.
        new BukkitRunnable(){
            @Override
            public void run() {

                String sql = "UPDATE Tracker SET last_location = ? WHERE tracker_id = ?;";

                try {
                    // Create a new statement
                    PreparedStatement statement = connection.prepareStatement(sql);
                    statement.setString(1, lastLocation);
                    statement.setString(2, trackerId);
                    statement.executeUpdate();
                    statement.close();

                } catch (SQLException e) {
                    plugin.getLogger().warning("Error updating data updateLocation: " + e.getMessage());
                }

            }
        }.runTaskAsynchronously(plugin);

    }

    // Update the last location and status
    public static void updateLocationandStatus(String trackerId, String lastLocation, String status) {

        new BukkitRunnable(){
            @Override
            public void run() {

                String sql = "UPDATE Tracker SET last_location = ?, status = ? WHERE tracker_id = ?;";

                try {
                    // Create a new statement
                    PreparedStatement statement = connection.prepareStatement(sql);
                    statement.setString(1, lastLocation);
                    statement.setString(2, status);
                    statement.setString(3, trackerId);
                    statement.executeUpdate();
                    statement.close();

                } catch (SQLException e) {
                    plugin.getLogger().warning("Error updating data updateLocationandStatus: " + e.getMessage());
                }

            }
        }.runTaskAsynchronously(plugin);

    }

    // Update the last location, status, and last holder
    public static void updateLocationStatusandHolder(String trackerId, String lastLocation, String status, String holder) {

        new BukkitRunnable(){
            @Override
            public void run() {

                String sql = "UPDATE Tracker SET last_location = ?, status = ?, last_holder = ? WHERE tracker_id = ?;";

                try {
                    // Create a new statement
                    PreparedStatement statement = connection.prepareStatement(sql);
                    statement.setString(1, lastLocation);
                    statement.setString(2, status);
                    statement.setString(3, holder);
                    statement.setString(4, trackerId);
                    statement.executeUpdate();
                    statement.close();

                } catch (SQLException e) {
                    plugin.getLogger().warning("Error updating data updateLocationandStatusHolder: " + e.getMessage());
                }

            }
        }.runTaskAsynchronously(plugin);

    }

    // Update the last location and last holder
    public static void updateLocationandHolder(String trackerId, String lastLocation, String lastholder) {

        new BukkitRunnable(){
            @Override
            public void run() {

                String sql = "UPDATE Tracker SET last_location = ?, last_holder = ? WHERE tracker_id = ?;";

                try {
                    // Create a new statement
                    PreparedStatement statement = connection.prepareStatement(sql);
                    statement.setString(1, lastLocation);
                    statement.setString(2, lastholder);
                    statement.setString(3, trackerId);
                    statement.executeUpdate();
                    statement.close();

                } catch (SQLException e) {
                    plugin.getLogger().warning("Error updating data updateLocationandHolder: " + e.getMessage());
                }

            }
        }.runTaskAsynchronously(plugin);

    }

    // Update the location and item data
    public static void updateItemData(String trackerId, String lastLocation, String item) {

        new BukkitRunnable(){

            @Override
            public void run() {

                // Besides itemdata, this also overwrites last_location.
                String sql = "UPDATE Tracker SET last_location = ?, itemdata = ? WHERE tracker_id = ?;";

                try {
                    // Create a new statement
                    PreparedStatement statement = connection.prepareStatement(sql);
                    statement.setString(1, lastLocation);
                    statement.setString(2, item);
                    statement.setString(3, trackerId);
                    statement.executeUpdate();
                    statement.close();

                } catch (SQLException e) {
                    plugin.getLogger().warning(e.getMessage() + "ERROR UPDATING DATA");
                }

            }
        }.runTaskAsynchronously(plugin);

    }

    /**
     * Returns every tracker_id stored for the given uuid string, in no guaranteed order. The list
     * is empty when none match or the query fails.
     */
    public static List<String> getTrackerIdsByUuid(String uuid) {
        String sql = "SELECT tracker_id FROM Tracker WHERE uuid = ?;";
        List<String> trackerIds = new ArrayList<>();

        try {
            // Create a new statement
            PreparedStatement statement = connection.prepareStatement(sql);
            statement.setString(1, uuid);

            // Execute the statement
            ResultSet resultSet = statement.executeQuery();

            // Loop through the result set and add tracker_ids to the list
            while (resultSet.next()){
                trackerIds.add(resultSet.getString("tracker_id"));
            }

            // Close the statement
            statement.close();
        } catch (SQLException ignored) {
            // Retrieval failure returns the ids collected so far
        }

        return trackerIds;
    }

    /**
     * Returns the owner's uuid column for a tracker_id, or null when no row matches or the query
     * fails.
     */
    public static String getOwnerFromTrackerID(String trackerId) {
        String sql = "SELECT uuid FROM Tracker WHERE tracker_id = ?;";
        String owner = null;

        try {
            // Create a new statement
            PreparedStatement statement = connection.prepareStatement(sql);
            statement.setString(1, trackerId);

            // Execute the statement
            ResultSet resultSet = statement.executeQuery();

            // Read the owner's uuid from the first row
            if (resultSet.next()) {
                owner = resultSet.getString("uuid");
            }

            // Close the statement
            statement.close();
        } catch (SQLException ignored) {
            // Retrieval failure returns null
        }

        return owner;
    }

    /**
     * Deletes every row with this id in an async task; failures are logged.
     */
    public static void removeData(String trackerId) {

        new BukkitRunnable(){

            @Override
            public void run() {

                String sql = "DELETE FROM Tracker WHERE tracker_id = ?;";

                try {
                    // Create a new statement
                    PreparedStatement statement = connection.prepareStatement(sql);
                    statement.setString(1, trackerId);
                    statement.executeUpdate();
                    statement.close();

                } catch (SQLException e) {
                    plugin.getLogger().warning("Error removing data removeData: " + e.getMessage());
                }

            }
        }.runTaskAsynchronously(plugin);

    }

}
