// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** The server of a world: its folder, its one level, its commands and the players online. */
public class MinecraftServer {
    private final Path serverDirectory;
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands = new Commands();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() { };

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return dimension.equals(Level.OVERWORLD) ? overworld : null;
    }

    public Commands getCommands() {
        return commands;
    }

    public List<ServerPlayer> getPlayerList() {
        return players;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }
}
