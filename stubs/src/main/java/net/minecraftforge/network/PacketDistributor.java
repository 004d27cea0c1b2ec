// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Whom a packet from the server goes to. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(none -> {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Unlike Forge, which reads the player list as it sends, this stub copies the list when
        // the target is made.
        return server == null ? List.of() : List.copyOf(server.getPlayerList());
    });

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(T argument) {
        return new PacketTarget(players.apply(argument));
    }

    public PacketTarget noArg() {
        return with(null);
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
