// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    /** The server that is running, null when none is. */
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Called by the game as a server starts. */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }
}
