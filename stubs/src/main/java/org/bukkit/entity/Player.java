// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * A joined player. Its chat is kept in getReceived(); permissions are op or the nodes granted.
 */
public class Player extends HumanEntity {

    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> received = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Spigot spigot = new Spigot();
    private boolean op;
    private Location location;
    private InventoryView openView;

    public Player(String name, UUID uuid, Location location) {
        this.name = name;
        this.uuid = uuid;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    public void grantPermission(String name) {
        permissions.add(name);
    }

    @Override
    public void sendMessage(String message) {
        // Only appends to getReceived(), unlike the server, which delivers the text to the
        // player's client.
        received.add(message);
    }

    public List<String> getReceived() {
        return received;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        this.location = location;
        // Always true here, while the server returns false when the teleport does not happen, such
        // as when its event is cancelled.
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(inventory, this);
        return openView;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public void closeInventory() {
        openView = null;
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {

        // Kept as the component's text, followed by its click action and value
        public void sendMessage(BaseComponent component) {
            ClickEvent click = component.getClickEvent();
            Player.this.sendMessage(component.toPlainText() + (click == null ? "" : " [" + click.getAction() + ": " + click.getValue() + "]"));
        }
    }
}
