// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final String name;

    protected Player(String name) {
        this.name = name;
    }

    public abstract Level level();

    public Component getName() {
        return Component.literal(name);
    }
}
