// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), DARK_RED('4'), GOLD('6');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    // Turns altColorChar followed by a colour or format code into the section sign form
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '\u00a7';
            }
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
