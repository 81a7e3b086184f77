// Stand-in for the Minecraft server API: only the members ItemTracker calls, not the real server.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

// Items of the stand-in are Serializable, so plain object streams carry them with their meta
public class BukkitObjectOutputStream extends ObjectOutputStream {

    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }
}
