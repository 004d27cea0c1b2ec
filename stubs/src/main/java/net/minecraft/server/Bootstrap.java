// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.server;

import net.minecraft.world.item.Items;

public class Bootstrap {

    /** Fills the built-in registries; the game does this once before anything else. */
    public static void bootStrap() {
        Items.BARRIER.getDescription();
    }
}
