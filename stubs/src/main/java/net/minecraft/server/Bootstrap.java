// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.world.item.Items;

public class Bootstrap {

    /** Fills the built-in registries; the game does this once before anything else. */
    public static void bootStrap() {
        // Reading a field of Items runs its static initializer, which registers the items.
        Objects.requireNonNull(Items.BARRIER);
    }
}
