/*
 * Sets up the one network channel, saroscreativetab:main, and sends tab-sync packets over it.
 * register() must run before either send method so the channel knows how to encode SyncTabsPacket.
 * One send method targets one player and the other targets every connected player.
 */
package de.zaltatia.saroscreativetab.network;

import de.zaltatia.saroscreativetab.network.packet.SyncTabsPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public class ModNetworking {

    /**
     * Both ends compare this number, so it should change whenever the packet format changes.
     */
    private static final int PROTOCOL_VERSION = 1;

    public static final SimpleChannel INSTANCE = ChannelBuilder
            .named(ResourceLocation.fromNamespaceAndPath("saroscreativetab", "main"))
            .networkProtocolVersion(PROTOCOL_VERSION)
            .simpleChannel();

    public static void register() {
        INSTANCE.messageBuilder(SyncTabsPacket.class)
                .decoder(SyncTabsPacket::decode)
                .encoder(SyncTabsPacket::encode)
                .consumerMainThread(SyncTabsPacket::handle)
                .add();
    }

    public static void sendToPlayer(SyncTabsPacket packet, ServerPlayer player) {
        INSTANCE.send(packet, PacketDistributor.PLAYER.with(player));
    }

    public static void sendToAllPlayers(SyncTabsPacket packet) {
        INSTANCE.send(packet, PacketDistributor.ALL.noArg());
    }
}
