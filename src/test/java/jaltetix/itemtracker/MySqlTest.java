/*
 * Round-trips one tracker row through TrackerDB on MySQL and checks that no SQLite file appears in
 * the data folder.
 */
package jaltetix.itemtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import jaltetix.itemtracker.Database.TrackerDB;

import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

// Database-Type mysql, with the MYSQL-* keys of mysql-config.yml pointing at this machine's MariaDB
class MySqlTest {

    @Test
    void trackersAreStoredAndReadBackThere() throws Exception {
        Server server = Boot.fresh(new String(getClass().getResourceAsStream("/mysql-config.yml").readAllBytes()));
        // A nanoTime-based id keeps runs apart, since the MySQL table is not in the data folder
        // that Boot wipes.
        String id = "tracker" + System.nanoTime();
        UUID owner = UUID.randomUUID();
        try {
            TrackerDB.insertData(owner, id, "loc", "Steve", "item", "Active");
            assertEquals(Map.of("uuid", owner.toString(), "tracker_id", id, "last_location", "loc", "last_holder", "Steve", "itemdata", "item", "status", "Active"),
                    TrackerDB.getDataByTrackerId(id));
            assertFalse(Files.exists(Boot.FOLDER.resolve("tracker.db")));
        } finally {
            // Removing the row and shutting down in finally keeps a failed assertion from leaving
            // the row in the shared database.
            TrackerDB.removeData(id);
            server.shutdown();
        }
    }
}
