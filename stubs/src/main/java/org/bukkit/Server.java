// Stand-in for the Minecraft server: a plain host that lets ItemTracker run, not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the plug-in that plugin.yml on the class path names, joins players, runs their commands
 * and clicks. main drives one player from standard input, one action a line.
 */
public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;

    public static YamlConfiguration description(ClassLoader loader) {
        return YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
    }

    // Starts a server with the world "world" and enables the plug-in
    public static Server boot() throws ReflectiveOperationException {
        Server server = new Server();
        Bukkit.server = server;
        server.worlds.put("world", new World("world"));
        server.plugin = (JavaPlugin) Class.forName(description(Server.class.getClassLoader()).getString("main")).getDeclaredConstructor().newInstance();
        server.plugin.onEnable();
        return server;
    }

    public void shutdown() {
        plugin.onDisable();
    }

    // A player with the offline-mode uuid of the name, at the world's spawn
    public Player join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return new Player(name, uuid, new Location(getWorld("world"), 0.5, 64, 0.5));
    }

    // Runs a command line, without its slash, as the player; a false answer sends the usage
    public void command(Player player, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            player.sendMessage("Unknown command.");
        } else if (!command.getExecutor().onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            player.sendMessage(plugin.getDescription().getString("commands." + command.getName() + ".usage").replace("<command>", words[0]));
        }
    }

    // Clicks a raw slot of the player's open screen, as InventoryClickEvent counts them
    public void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view != null) {
            pluginManager.callEvent(new InventoryClickEvent(view, slot));
        }
    }

    /**
     * The owner is ignored and any size is accepted here, unlike the server, which records the
     * owner as the inventory's holder and rejects a size that is not a multiple of 9.
     */
    public Inventory createInventory(Object owner, int size, String title) {
        return new Inventory(size, title);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        // Any name gets a command, made on first request, unlike the server, which returns null
        // for a name that no plug-in registered.
        return commands.computeIfAbsent(name, PluginCommand::new);
    }

    public static void main(String[] args) throws Exception {
        Server server = boot();
        Player player = server.join(args.length > 0 ? args[0] : "Steve");
        System.out.println(player.getName() + " joined at " + player.getLocation());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int seen = 0;
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            Location before = player.getLocation();
            try {
                server.act(player, line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            for (; seen < player.getReceived().size(); seen++) {
                System.out.println("chat: " + plain(player.getReceived().get(seen)));
            }
            if (player.getLocation() != before) {
                System.out.println("location: " + player.getLocation());
            }
            print(player.getOpenInventory());
        }
        server.shutdown();
    }

    private void act(Player player, String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "hold" -> {
                ItemStack item = new ItemStack(Material.valueOf(words[1].toUpperCase()));
                if (words.length > 2) {
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(line.split(" +", 3)[2]);
                    item.setItemMeta(meta);
                }
                player.getInventory().setItemInMainHand(item);
            }
            case "at" -> player.teleport(new Location(worlds.computeIfAbsent(words[1], World::new),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "op" -> player.setOp(true);
            case "deop" -> player.setOp(false);
            case "perm" -> player.grantPermission(words[1]);
            case "click" -> click(player, Integer.parseInt(words[1]));
            case "wait" -> {
                try {
                    Thread.sleep(Long.parseLong(words[1]));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "" -> { }
            default -> {
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException("unknown action: " + line);
                }
                command(player, line.substring(1));
            }
        }
    }

    // The open screen's title and each non-empty slot with material, display name and lore
    private static void print(InventoryView view) {
        if (view == null) {
            return;
        }
        System.out.println("screen: " + plain(view.getTitle()));
        for (int slot = 0; slot < view.getTopInventory().getSize(); slot++) {
            ItemStack item = view.getItem(slot);
            if (item == null) {
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            System.out.println("  " + slot + " " + item.getType()
                    + (meta == null || meta.getDisplayName() == null ? "" : " \"" + plain(meta.getDisplayName()) + "\"")
                    + (meta == null || meta.getLore() == null ? "" : " " + plain(String.join(" | ", meta.getLore()))));
        }
    }

    // Text without its colour codes
    private static String plain(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
