// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.client.player;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

/** The player on this client, with its connection and its chat. */
public class LocalPlayer {
    public final ClientPacketListener connection;
    private final Consumer<Component> chat;

    public LocalPlayer(ClientPacketListener connection, Consumer<Component> chat) {
        this.connection = connection;
        this.chat = chat;
    }

    public void closeContainer() {
        Minecraft.getInstance().setScreen(null);
    }

    /** Shows a message in chat, or above the hotbar when actionBar is set. */
    public void displayClientMessage(Component message, boolean actionBar) {
        chat.accept(message);
    }
}
