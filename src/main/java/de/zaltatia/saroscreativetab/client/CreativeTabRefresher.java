package de.zaltatia.saroscreativetab.client;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;

/**
 * Utility class to refresh the creative inventory tabs on the client.
 */
@OnlyIn(Dist.CLIENT)
public class CreativeTabRefresher {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Closes the creative inventory if the player is currently viewing it,
     * so that updated tabs are shown when it is reopened, and notifies the
     * player with a chat message.
     */
    public static void refreshCreativeInventory() {
        Minecraft mc = Minecraft.getInstance();

        // No player means no world is loaded, so there is nothing to close and no chat to write
        // to.
        if (mc.player == null) {
            return;
        }

        // Check if creative inventory is open and refresh if needed
        Screen currentScreen = mc.screen;

        // Acts only while the creative screen is showing; any other screen is left open.
        if (currentScreen instanceof CreativeModeInventoryScreen) {
            // If the creative inventory is currently open, we need to refresh it
            // The simplest way is to close it and let the player reopen it
            LOGGER.info("Closing creative inventory for refresh...");

            // Close the inventory (will be reopened by player)
            mc.player.closeContainer();

            // Small notification
            mc.player.displayClientMessage(
                    Component.literal("Creative tabs updated! Reopen the creative inventory to see changes.")
                            .withStyle(style -> style.withColor(0xFFAA00)),
                    false);
        } else {
            // Nothing to close here, so logging is the only effect.
            LOGGER.info("Creative inventory not open, tabs will be updated when opened");
        }
    }

}
