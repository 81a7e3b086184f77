// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A click on a raw slot of a view: the top inventory's slots, then the player's 27 storage slots,
 * then its 9 hotbar slots.
 */
public class InventoryClickEvent {

    private final InventoryView view;
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        this.view = view;
        this.rawSlot = rawSlot;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public ItemStack getCurrentItem() {
        return rawSlot < view.getTopInventory().getSize() ? view.getItem(rawSlot) : view.getPlayer().getInventory().getItem(getSlot());
    }

    // The slot's index in the inventory it belongs to
    public int getSlot() {
        int top = view.getTopInventory().getSize();
        return rawSlot < top ? rawSlot : rawSlot < top + 27 ? rawSlot - top + 9 : rawSlot - top - 27;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    // Clicks of the stand-in never move items, so there is nothing to cancel
    public void setCancelled(boolean cancel) {
    }
}
