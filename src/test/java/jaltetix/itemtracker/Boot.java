package jaltetix.itemtracker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;

/**
 * Starts the stand-in server with the plug-in on a fresh data folder.
 */
class Boot {

    static final Path FOLDER = Path.of("plugins", "ItemTracker");

    // config: the text of config.yml to start with, or null for the shipped one
    static Server fresh(String config) throws Exception {
        if (Files.exists(FOLDER)) {
            try (Stream<Path> files = Files.walk(FOLDER)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        if (config != null) {
            Files.createDirectories(FOLDER);
            Files.writeString(FOLDER.resolve("config.yml"), config);
        }
        return Server.boot();
    }
}
