package jaltetix.itemtracker.Utils;

import org.bukkit.ChatColor;

/**
 * Chat text with &amp; colour codes.
 */
public class Chat {

    // Turns & colour codes into chat colours
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    // The coloured text of a key in messages.yml
    public static String configMessage(String key) {
        return color(Messages.getMessages().getString(key));
    }
}
