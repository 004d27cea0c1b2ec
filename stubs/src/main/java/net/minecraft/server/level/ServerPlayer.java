// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player on the server, with an operator level and a connection that carries chat to the player's client. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<Component> connection;
    private ItemStack mainHandItem = ItemStack.EMPTY;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel, Consumer<Component> connection) {
        super(name);
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.connection = connection;
    }

    @Override
    public ServerLevel level() {
        return server.getLevel(Level.OVERWORLD);
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHandItem = stack;
    }

    public void sendSystemMessage(Component message) {
        connection.accept(message);
    }

    /** The source that commands typed by this player run as. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }
}
