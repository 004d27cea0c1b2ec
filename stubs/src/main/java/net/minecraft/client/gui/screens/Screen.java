// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.client.gui.screens;

/** A screen the client shows over the world. */
public abstract class Screen {
}
