// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/**
 * A player's view of one inventory; it keeps its items after it is closed.
 */
public class InventoryView {

    private final Inventory top;
    private final Player player;

    public InventoryView(Inventory top, Player player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Player getPlayer() {
        return player;
    }

    public String getTitle() {
        return top.getTitle();
    }

    public ItemStack getItem(int slot) {
        return top.getItem(slot);
    }

    public void close() {
        if (player.getOpenInventory() == this) {
            player.closeInventory();
        }
    }
}
