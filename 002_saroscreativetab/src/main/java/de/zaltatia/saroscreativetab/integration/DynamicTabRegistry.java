/*
 * Registers a fixed pool of ten creative tabs through Forge's deferred register and fills each
 * slot by position from the current custom tab list. That list comes from TabManager, or from
 * ClientTabManager when TabManager holds none. The icon and item suppliers look up their tab each
 * time the game calls them, so slot i shows whichever tab is i-th at that moment. A slot without a
 * tab shows a barrier icon and no items, and tabs past the tenth get no slot.
 */
package de.zaltatia.saroscreativetab.integration;

import com.mojang.logging.LogUtils;

import de.zaltatia.saroscreativetab.client.ClientTabManager;
import de.zaltatia.saroscreativetab.data.CustomTab;
import de.zaltatia.saroscreativetab.manager.TabManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "saroscreativetab", bus = Mod.EventBusSubscriber.Bus.MOD)
public class DynamicTabRegistry {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Entries register as saroscreativetab:custom_tab_0 through custom_tab_9.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "saroscreativetab");

    /**
     * Registry handles kept in slot order, one per pool index.
     */
    private static final List<RegistryObject<CreativeModeTab>> TAB_POOL = new ArrayList<>();
    private static final int MAX_TABS = 10;
    /**
     * Slot-to-id map rebuilt by refreshTabs.
     */
    private static final Map<Integer, String> tabIndexToId = new HashMap<>();

    // A fixed pool of tabs is registered up front; icon and contents are resolved by index at display time.
    static {
        for (int i = 0; i < MAX_TABS; i++) {
            // The loop variable is copied into an effectively final local so the icon and display
            // lambdas can capture it.
            final int index = i;
            RegistryObject<CreativeModeTab> tab = CREATIVE_MODE_TABS.register(
                    "custom_tab_" + i,
                    () -> CreativeModeTab.builder()
                            .title(Component.literal("Loading..."))
                            .icon(() -> {
                                CustomTab customTab = getCustomTabForIndex(index);
                                if (customTab != null) {
                                    return customTab.getIconStack();
                                }
                                // An empty slot shows a barrier icon.
                                return new ItemStack(Items.BARRIER);
                            })
                            .displayItems((parameters, output) -> {
                                populateTabContents(index, output);
                            })
                            .build()
            );
            TAB_POOL.add(tab);
        }
    }

    /**
     * Copies the current tabs into a list on every call and picks by position, so the order of the
     * source collection decides the slot; with three tabs, index 5 returns null.
     */
    private static CustomTab getCustomTabForIndex(int index) {
        Collection<CustomTab> customTabs = TabManager.getInstance().getAllTabs();
        if (customTabs.isEmpty()) {
            customTabs = ClientTabManager.getInstance().getAllTabs();
        }

        List<CustomTab> tabList = new ArrayList<>(customTabs);

        if (index < tabList.size()) {
            return tabList.get(index);
        }
        return null;
    }

    private static void populateTabContents(int tabIndex, CreativeModeTab.Output output) {
        CustomTab customTab = getCustomTabForIndex(tabIndex);
        if (customTab != null) {
            List<ItemStack> items = customTab.getItemStacks();
            if (items.isEmpty()) {

                // A tab whose items all fail to resolve shows one barrier stack instead of
                // nothing.
                output.accept(new ItemStack(Items.BARRIER));
            } else {
                for (ItemStack stack : items) {
                    output.accept(stack);
                }
            }
            // In the barrier case this logs zero, because items is the resolved list.
            LOGGER.debug("Populated tab {} with {} items", customTab.getDisplayName(), items.size());
        }
    }

    public static void refreshTabs() {
        // Cleared first so that slots of tabs deleted since the last refresh are dropped.
        tabIndexToId.clear();

        Collection<CustomTab> customTabs = TabManager.getInstance().getAllTabs();
        if (customTabs.isEmpty()) {
            customTabs = ClientTabManager.getInstance().getAllTabs();
        }

        List<CustomTab> tabList = new ArrayList<>(customTabs);
        // Only the first MAX_TABS tabs get a slot: with 12 tabs, indices 0 to 9 are mapped and the
        // last two are left out.
        for (int i = 0; i < Math.min(tabList.size(), MAX_TABS); i++) {
            tabIndexToId.put(i, tabList.get(i).getId());
        }

        LOGGER.info("Refreshed {} custom tabs", tabIndexToId.size());
    }

    /**
     * Like the lookups above, this falls back to the client copy when the server-side manager is
     * empty.
     */
    public static int getActiveTabCount() {
        int count = TabManager.getInstance().getAllTabs().size();
        if (count == 0) {
            count = ClientTabManager.getInstance().getAllTabs().size();
        }
        // Capped at the pool size, so 15 tabs report 10.
        return Math.min(count, MAX_TABS);
    }

    public static int getMaxTabs() {
        return MAX_TABS;
    }
}
