// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

/** The creative inventory, showing the creative tabs. */
public class CreativeModeInventoryScreen extends Screen {
}
