// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public class ChannelBuilder {
    private final ResourceLocation name;
    private int networkProtocolVersion;

    private ChannelBuilder(ResourceLocation name) {
        this.name = name;
    }

    public static ChannelBuilder named(ResourceLocation name) {
        return new ChannelBuilder(name);
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        // Forge checks this against the remote side; here it is never compared.
        this.networkProtocolVersion = version;
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name, networkProtocolVersion);
    }
}
