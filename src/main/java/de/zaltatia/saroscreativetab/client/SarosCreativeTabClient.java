package de.zaltatia.saroscreativetab.client;

import com.mojang.logging.LogUtils;

import de.zaltatia.saroscreativetab.integration.DynamicTabRegistry;
import de.zaltatia.saroscreativetab.network.packet.SyncTabsPacket;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;

import org.slf4j.Logger;

public class SarosCreativeTabClient implements ClientModInitializer {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Looked up once as the tab's only Component field, since an installed game carries remapped
     * field names. If no such field exists, all renaming stays off for the session.
     */
    private static Field displayNameField = null;
    private static boolean fieldAccessFailed = false;

    static {
        try {
            displayNameField = Arrays.stream(CreativeModeTab.class.getDeclaredFields())
                    .filter(field -> field.getType() == Component.class)
                    .findFirst()
                    .orElseThrow(() -> new NoSuchFieldException("displayName"));
            displayNameField.setAccessible(true);
            LOGGER.info("Successfully accessed CreativeModeTab.displayName field");
        } catch (NoSuchFieldException e) {
            LOGGER.error("Failed to find displayName field in CreativeModeTab", e);
            fieldAccessFailed = true;
        }
    }

    @Override
    public void onInitializeClient() {
        // Register packet receiver
        ClientPlayNetworking.registerGlobalReceiver(SyncTabsPacket.TYPE, (payload, context) -> {
            // execute hands the payload to the client thread, where ClientTabManager and the
            // registry tabs are touched.
            context.client().execute(() -> {
                SyncTabsPacket.handle(payload);
            });
        });

        // Refresh tabs when player logs in
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            LOGGER.info("Player logged in - refreshing tabs");
            DynamicTabRegistry.refreshTabs();
        });

        // Clear tabs when player logs out
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            LOGGER.info("Player logged out - clearing tabs");
            // Keeps one server's tabs from carrying over to the next. Names already written into
            // registry tabs remain until the next update.
            ClientTabManager.getInstance().clear();
        });

        // Update tab names whenever a screen has been initialized
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Runs after every screen init, not just the creative inventory, so names are
            // reapplied whenever a screen opens.
            updateTabNames();
        });
    }
    
    /**
     * Updates the display names of custom tabs in the creative inventory
     * This uses reflection to directly modify the CreativeModeTab displayName field
     */
    public static void updateTabNames() {
        // Once disabled, it is never retried for the rest of the session.
        if (fieldAccessFailed || displayNameField == null) {
            return;
        }

        try {
            // Get all custom tabs from the tab manager
            var customTabs = ClientTabManager.getInstance().getAllTabs();

            // Map tabs to their identifiers
            var tabList = new ArrayList<>(customTabs);
            // Only the first 10 tabs are mapped, by list position: the third tab received renames
            // custom_tab_2. Extra tabs are ignored.
            for (int i = 0; i < tabList.size() && i < DynamicTabRegistry.getMaxTabs(); i++) {
                var customTab = tabList.get(i);
                Identifier tabId = Identifier.fromNamespaceAndPath("saroscreativetab", "custom_tab_" + i);

                // Get the tab from the registry
                CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(tabId);
                // A slot id with no registered tab is skipped.
                if (tab != null) {
                    // Create the new display name component
                    Component newName = Component.literal(customTab.getDisplayName());

                    // Set the new name using reflection
                    displayNameField.set(tab, newName);

                    LOGGER.debug("Updated tab {} display name to: {}", tabId, customTab.getDisplayName());
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to update tab names", e);
            // A failure on any single tab disables all later updates.
            fieldAccessFailed = true;
        }
    }
}
