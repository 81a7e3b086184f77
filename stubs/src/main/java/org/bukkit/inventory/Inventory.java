// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.inventory;

public class Inventory {

    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    // Puts each item into the first empty slot; what does not fit is left out
    public void addItem(ItemStack... add) {
        int slot = 0;
        for (ItemStack item : add) {
            while (slot < items.length && items[slot] != null) {
                slot++;
            }
            if (slot < items.length) {
                items[slot] = item;
            }
        }
    }
}
