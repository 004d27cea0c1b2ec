/*
 * Connects the client's server session lifecycle to the custom tab state. On login it asks
 * DynamicTabRegistry to refresh the tabs, and on logout it empties the ClientTabManager singleton
 * so the tab list from one server is not kept afterwards.
 */
package de.zaltatia.saroscreativetab.client;

import com.mojang.logging.LogUtils;

import de.zaltatia.saroscreativetab.integration.DynamicTabRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Registered on the Forge bus for the client distribution only, so these static handlers never run
 * on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "saroscreativetab", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEventHandler {
    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public static void onClientPlayerLoggedIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Refresh tabs when the player joins a server
        LOGGER.info("Player logged in - refreshing tabs");
        DynamicTabRegistry.refreshTabs();
    }

    @SubscribeEvent
    public static void onClientPlayerLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clear tabs when the player leaves a server
        LOGGER.info("Player logged out - clearing tabs");
        // Clearing also drops the pending-refresh flag, so needsRefresh() reports false until
        // updateTabs supplies a new list.
        ClientTabManager.getInstance().clear();
    }
}
