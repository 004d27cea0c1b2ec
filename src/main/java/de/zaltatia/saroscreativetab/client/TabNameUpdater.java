/*
 * Renames the mod's registered creative tabs custom_tab_0, custom_tab_1 and onward to the display
 * names held by ClientTabManager. A static initializer looks up CreativeModeTab's private
 * displayName field once. The names are rewritten whenever ClientTabManager.updateTabs runs and
 * after every screen initialization. If the field is missing or any write fails, fieldAccessFailed
 * is set, and every later call returns at once.
 */
package de.zaltatia.saroscreativetab.client;

import com.mojang.logging.LogUtils;

import de.zaltatia.saroscreativetab.data.CustomTab;
import de.zaltatia.saroscreativetab.integration.DynamicTabRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Updates the display names of custom creative mode tabs dynamically.
 * Uses reflection to access Minecraft's CreativeModeTab internal fields.
 */
@Mod.EventBusSubscriber(modid = "saroscreativetab", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class TabNameUpdater {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static Field displayNameField;
    private static boolean fieldAccessFailed = false;

    static {
        try {
            // The field is looked up by its literal name. If no such field exists, the catch below
            // turns renaming off.
            displayNameField = CreativeModeTab.class.getDeclaredField("displayName");

            displayNameField.setAccessible(true);
            LOGGER.info("Successfully accessed CreativeModeTab.displayName field");
        } catch (NoSuchFieldException e) {
            LOGGER.error("Failed to find displayName field in CreativeModeTab", e);
            fieldAccessFailed = true;
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Try to update names whenever a screen is initialized
        if (!fieldAccessFailed && displayNameField != null) {
            // This runs for every screen, so the names are applied again even when no new tab list
            // has arrived.
            updateTabNames();
        }
    }

    public static void updateTabNames() {
        if (fieldAccessFailed || displayNameField == null) {
            return;
        }

        try {
            Collection<CustomTab> customTabs = ClientTabManager.getInstance().getAllTabs();
            List<CustomTab> tabList = new ArrayList<>(customTabs);

            // Stops at whichever is smaller, the received count or getMaxTabs(). For example, 7
            // tabs with a limit of 5 rename only custom_tab_0 to custom_tab_4, and the last two
            // are ignored.
            for (int i = 0; i < tabList.size() && i < DynamicTabRegistry.getMaxTabs(); i++) {
                CustomTab customTab = tabList.get(i);
                ResourceLocation tabId = ResourceLocation.fromNamespaceAndPath("saroscreativetab", "custom_tab_" + i);

                // A slot with no registered tab is skipped without logging.
                CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(tabId);
                if (tab != null) {
                    Component newName = Component.literal(customTab.getDisplayName());
                    displayNameField.set(tab, newName);
                    LOGGER.debug("Updated tab {} display name to: {}", tabId, customTab.getDisplayName());
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to update tab names", e);
            // A single failure disables all further renaming, including renaming triggered by
            // later screen inits.
            fieldAccessFailed = true;
        }
    }
}
