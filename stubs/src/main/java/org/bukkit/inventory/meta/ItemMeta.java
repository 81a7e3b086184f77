// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Serializable, Cloneable {

    private String displayName;
    private List<String> lore;
    private PersistentDataContainer container = new PersistentDataContainer();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public List<String> getLore() {
        // Hands out the held list itself, whereas the server returns a copy.
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            copy.container = container.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
