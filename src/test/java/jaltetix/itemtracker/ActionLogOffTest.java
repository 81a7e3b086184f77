/*
 * Checks that with Action-Log off in config.yml the details screen has no action log button, even
 * for an operator.
 */
package jaltetix.itemtracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ActionLogOffTest {

    @Test
    void noActionLogButtonWhenActionLogIsOffEvenForOp() throws Exception {
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
        Server server = Boot.fresh(config.replace("Action-Log: true", "Action-Log: false"));
        Player p = server.join("Steve");
        p.setOp(true);
        p.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND));
        server.command(p, "itemtracker track");
        server.command(p, "itemtracker");
        // Slot 10 holds the first tracked item of the list, here the diamond.
        server.click(p, 10);
        InventoryView details = p.getOpenInventory();
        // The compass in slot 32 proves the details screen opened, so an empty slot 40 means the
        // button is hidden.
        assertEquals(Material.COMPASS, details.getItem(32).getType());
        assertNull(details.getItem(40));
    }
}
