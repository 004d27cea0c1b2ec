/*
 * Mixin on CreativeModeTab that swaps in a user-defined name for tabs registered as
 * saroscreativetab:custom_tab_<n>. It finds the tab's registry key, parses n from the path, and
 * takes the nth CustomTab from TabManager, or from ClientTabManager when TabManager has none. A
 * match sets the return value and skips the original method. Any other tab, an unparsable index or
 * an index past the list end leaves the normal name in place.
 */
package de.zaltatia.saroscreativetab.mixin;

import com.mojang.logging.LogUtils;

import de.zaltatia.saroscreativetab.client.ClientTabManager;
import de.zaltatia.saroscreativetab.data.CustomTab;
import de.zaltatia.saroscreativetab.manager.TabManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CreativeModeTab.class)
public class CreativeModeTabMixin {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Running at HEAD with cancellable set lets setReturnValue end the call before the original
     * body runs.
     */
    @Inject(method = "getDisplayName", at = @At("HEAD"), cancellable = true, remap = false)
    private void getDynamicDisplayName(CallbackInfoReturnable<Component> cir) {
        // The cast through Object is needed because the mixin class is not a CreativeModeTab at
        // compile time, though at runtime this is the tab.
        CreativeModeTab tab = (CreativeModeTab) (Object) this;
        // The key can be null for a tab that is not in the registry, which the check below guards
        // against.
        ResourceLocation tabId = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab);

        LOGGER.info("CreativeModeTabMixin.getDisplayName called for tab: {}", tabId);

        // Check if this is one of our custom tabs
        if (tabId != null && tabId.getNamespace().equals("saroscreativetab")) {
            String path = tabId.getPath();
            if (path.startsWith("custom_tab_")) {
                // For "custom_tab_12" the suffix parses to 12, while "custom_tab_x" throws, is
                // logged, and falls back to the normal name.
                try {
                    // Extract index from path like "custom_tab_0"
                    int index = Integer.parseInt(path.substring("custom_tab_".length()));

                    // Get the corresponding custom tab
                    CustomTab customTab = getCustomTabForIndex(index);
                    LOGGER.info("Got custom tab for index {}: {}", index, customTab);

                    // Null means the index is beyond the known tabs, so the original
                    // getDisplayName result is used.
                    if (customTab != null) {
                        Component newName = Component.literal(customTab.getDisplayName());
                        LOGGER.info("Returning custom display name: {}", customTab.getDisplayName());
                        cir.setReturnValue(newName);
                    }
                } catch (NumberFormatException e) {
                    LOGGER.warn("Failed to parse tab index from: {}", path, e);
                }
            }
        }
        // If not our custom tab, let the original method execute
    }

    /**
     * The index is a position in the collection's iteration order, so it only matches the intended
     * tab while that order is stable. With three tabs, index 2 returns the last one and index 3
     * returns null.
     */
    private static CustomTab getCustomTabForIndex(int index) {
        Collection<CustomTab> customTabs = TabManager.getInstance().getAllTabs();
        // An empty server-side list falls back to the client copy filled by the sync packet.
        if (customTabs.isEmpty()) {
            customTabs = ClientTabManager.getInstance().getAllTabs();
        }

        List<CustomTab> tabList = new ArrayList<>(customTabs);
        if (index < tabList.size()) {
            return tabList.get(index);
        }
        return null;
    }
}
