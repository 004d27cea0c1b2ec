// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/** Who runs a command: a player, or the server itself when player is null, with an operator level. */
public class CommandSourceStack {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** Tells the source; with broadcast the server log records it too, as it does for other operators. */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        tell(text);
        if (broadcast && player != null) {
            LOGGER.info("[{}: {}]", player.getName().getString(), text.getString());
        }
    }

    public void sendFailure(Component message) {
        tell(message);
    }

    private void tell(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            LOGGER.info(message.getString());
        }
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
