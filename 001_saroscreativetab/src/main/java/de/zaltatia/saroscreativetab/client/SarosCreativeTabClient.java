/*
 * Sets up the client side of the mod: cached tab data is dropped on disconnect, dynamic tabs are
 * rebuilt on join, and tab lists arriving in SyncTabsPacket are applied.
 */
package de.zaltatia.saroscreativetab.client;

import de.zaltatia.saroscreativetab.integration.DynamicTabRegistry;
import de.zaltatia.saroscreativetab.network.packet.SyncTabsPacket;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.slf4j.LoggerFactory;

public class SarosCreativeTabClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Clear tab cache when player disconnects
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Clearing here keeps tabs from one server from showing up after connecting to
            // another.
            ClientTabManager.getInstance().clear();
        });

        // Refresh all tabs when player joins the server
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            LoggerFactory.getLogger("saroscreativetab").info("Player logged in - refreshing tabs");
            DynamicTabRegistry.refreshTabs();
        });

        // Register packet receiver (client-side)
        ClientPlayNetworking.registerGlobalReceiver(SyncTabsPacket.ID, (payload, context) -> {
            // execute queues the handling on the client thread, so SyncTabsPacket.handle runs
            // there rather than in the networking callback.
            context.client().execute(() -> SyncTabsPacket.handle(payload));
        });
    }
}
