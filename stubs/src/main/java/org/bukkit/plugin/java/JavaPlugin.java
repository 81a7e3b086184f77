// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A plug-in's main class. Its data folder is plugins/&lt;name&gt; under the working directory.
 */
public abstract class JavaPlugin implements Plugin {

    private final YamlConfiguration description = Server.description(getClass().getClassLoader());
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public YamlConfiguration getDescription() {
        return description;
    }

    @Override
    public String getName() {
        return description.getString("name");
    }

    @Override
    public File getDataFolder() {
        return new File("plugins", getName());
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    // Null for a command that plugin.yml does not list
    public PluginCommand getCommand(String name) {
        return description.get("commands") instanceof Map<?, ?> commands && commands.containsKey(name) ? getServer().getPluginCommand(name) : null;
    }

    // Copies a file of the plug-in's jar into the data folder
    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(getDataFolder(), resourcePath);
        if (file.exists() && !replace) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            Files.createDirectories(getDataFolder().toPath());
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    // Read from the data folder on first use
    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        }
        return config;
    }
}
