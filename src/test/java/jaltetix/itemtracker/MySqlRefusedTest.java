/*
 * Captures the messages of the logger named ItemTracker, boots with mysql-config.yml whose empty
 * password is swapped for a wrong one, and then searches the captured text for the server's
 * refusal.
 */
package jaltetix.itemtracker;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

// A login that the MySQL server refuses stops the start, and the log says why
class MySqlRefusedTest {

    static final Logger LOG = Logger.getLogger("ItemTracker");

    @Test
    void aRefusedLoginIsLogged() throws Exception {
        List<String> logged = new ArrayList<>();
        // The handler is attached before booting, so messages logged while the plugin enables are
        // captured.
        LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        String config = new String(getClass().getResourceAsStream("/mysql-config.yml").readAllBytes());
        assertThrows(RuntimeException.class, () -> Boot.fresh(config.replace("MYSQL-Password: ''", "MYSQL-Password: wrong")));
        // The collected messages are passed as the failure text, so a failing run shows what was
        // logged instead.
        assertTrue(logged.stream().anyMatch(message -> message.contains("Access denied")), logged.toString());
    }
}
