// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A click on a slot of the top inventory of a view.
 */
public class InventoryClickEvent {

    private final InventoryView view;
    private final int slot;

    public InventoryClickEvent(InventoryView view, int slot) {
        this.view = view;
        this.slot = slot;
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
        return view.getItem(slot);
    }

    public int getSlot() {
        return slot;
    }

    public int getRawSlot() {
        return slot;
    }

    // Clicks of the stand-in never move items, so there is nothing to cancel
    public void setCancelled(boolean cancel) {
    }
}
