// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

// Reads what BukkitObjectOutputStream wrote
public class BukkitObjectInputStream extends ObjectInputStream {

    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
    }
}
