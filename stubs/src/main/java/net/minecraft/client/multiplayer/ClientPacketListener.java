// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.client.multiplayer;

import net.minecraft.core.HolderLookup;

/** The client's end of its connection to a server, with the registries the server sent. */
public class ClientPacketListener {
    private final HolderLookup.Provider registries;

    public ClientPacketListener(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }
}
