/*
 * Runs three ordered tests on one server booted with the shipped config: the first boots it and
 * checks that enable wrote config.yml, messages.yml and a tracker.db holding the Tracker table,
 * the second drives each TrackerDB call, and the third shuts the server down. The tests share the
 * static server and the rows made in the second test, so the order annotations are needed.
 */
package jaltetix.itemtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jaltetix.itemtracker.Database.TrackerDB;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// The plug-in with the shipped config: SQLite
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TrackerDBTest {

    static Server server;

    @Test
    @Order(1)
    void enableCreatesTheFilesAndTheTable() throws Exception {
        server = Boot.fresh(null);
        assertTrue(Files.isRegularFile(Boot.FOLDER.resolve("config.yml")));
        assertTrue(Files.isRegularFile(Boot.FOLDER.resolve("messages.yml")));
        // The file is opened with its own JDBC connection, so this check doesn't go through
        // TrackerDB.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + Boot.FOLDER.resolve("tracker.db"))) {
            ResultSet tables = connection.getMetaData().getTables(null, null, "Tracker", null);
            assertTrue(tables.next());
        }
    }

    @Test
    @Order(2)
    void eachCallStoresOrReadsBackWhatItIsGiven() {
        Player p = server.join("Steve");
        String uuid = p.getUniqueId().toString();
        TrackerDB.insertData(p.getUniqueId(), "tracker1", "loc1", "Steve", "item1", "Active");
        TrackerDB.insertData(p.getUniqueId(), "tracker2", "loc1", "Steve", "item1", "Active");
        assertEquals(2, TrackerDB.getTrackerCount(p));
        assertEquals(List.of("tracker1", "tracker2"), TrackerDB.getTrackerIdsByUuid(uuid).stream().sorted().toList());
        assertEquals(uuid, TrackerDB.getOwnerFromTrackerID("tracker2"));
        // An id with no row gives null.
        assertNull(TrackerDB.getOwnerFromTrackerID("tracker3"));

        // Each update below is checked against all four changing columns of tracker1, so each step
        // shows what that call sets and what it leaves; updateItemData, for one, also sets the
        // location.
        TrackerDB.updateLocation("tracker1", "loc2");
        assertRow("loc2", "Steve", "item1", "Active");
        TrackerDB.updateLocationandStatus("tracker1", "loc3", "Dropped");
        assertRow("loc3", "Steve", "item1", "Dropped");
        TrackerDB.updateLocationStatusandHolder("tracker1", "loc4", "Active", "Alex");
        assertRow("loc4", "Alex", "item1", "Active");
        TrackerDB.updateLocationandHolder("tracker1", "loc5", "Bob");
        assertRow("loc5", "Bob", "item1", "Active");
        TrackerDB.updateItemData("tracker1", "loc6", "item2");
        assertRow("loc6", "Bob", "item2", "Active");
        // tracker2 still has loc1, so the updates touched only their own tracker id.
        assertEquals("loc1", TrackerDB.getDataByTrackerId("tracker2").get("last_location"));

        TrackerDB.removeData("tracker1");
        assertFalse(TrackerDB.isTrackerExists("tracker1"));
        assertEquals(List.of("tracker2"), TrackerDB.getTrackerIdsByUuid(uuid));
    }

    /**
     * Reads tracker1 fresh from the database on each call and compares the four columns the
     * updates change.
     */
    private static void assertRow(String location, String holder, String item, String status) {
        Map<String, Object> row = TrackerDB.getDataByTrackerId("tracker1");
        assertEquals(List.of(location, holder, item, status), List.of(row.get("last_location"), row.get("last_holder"), row.get("itemdata"), row.get("status")));
    }

    @Test
    @Order(3)
    void disableClosesTheDatabase() {
        assertTrue(TrackerDB.isTrackerExists("tracker2"));
        server.shutdown();
        // After shutdown the same row is no longer reported, which is how the test sees that
        // disabling closed the database.
        assertFalse(TrackerDB.isTrackerExists("tracker2"));
    }
}
