// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {

    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);

    final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) {
        this.complexType = complexType;
    }
}
