// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        config.root = new Yaml().load(reader);
        return config;
    }

    // A missing or unreadable file gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }
}
