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

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * Dynamic registry for creating creative mode tabs on the fly
 */
@Mod.EventBusSubscriber(modid = "saroscreativetab", bus = Mod.EventBusSubscriber.Bus.MOD)
public class DynamicTabRegistry {
    
    private static final Logger LOGGER = LogUtils.getLogger();
    
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = 
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "saroscreativetab");
    
    // Pool of pre-registered tab slots
    private static final List<RegistryObject<CreativeModeTab>> TAB_POOL = new ArrayList<>();
    
    // Pre-define tab registration slots (MAX_TABS)
    private static final int MAX_TABS = 10;
    private static final Map<Integer, String> tabIndexToId = new HashMap<>();
    
    static {
        // Pre-register placeholder tabs that can be filled with custom content
        for (int i = 0; i < MAX_TABS; i++) {
            // Each slot is bound to its own fixed index, which selects the index-th custom tab
            // when the lambdas run.
            final int index = i;
            RegistryObject<CreativeModeTab> tab = CREATIVE_MODE_TABS.register(
                    "custom_tab_" + i,
                    () -> CreativeModeTab.builder()
                            .title(Component.literal("Loading..."))
                            .icon(() -> {
                                // Resolved from the custom tab assigned to this slot
                                CustomTab customTab = getCustomTabForIndex(index);
                                if (customTab != null) {
                                    return customTab.getIconStack();
                                }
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
     * Gets the custom tab assigned to a specific registry index
     */
    private static CustomTab getCustomTabForIndex(int index) {
        // Try to get from server-side TabManager first
        Collection<CustomTab> customTabs = TabManager.getInstance().getAllTabs();
        // Server-side tabs win whenever there are any. The client copy is used only while the
        // server manager is empty.
        if (customTabs.isEmpty()) {
            // Fall back to client-side ClientTabManager
            customTabs = ClientTabManager.getInstance().getAllTabs();
        }
        
        // Slots follow the collection's iteration order. An index past the end means the slot has
        // no tab.
        List<CustomTab> tabList = new ArrayList<>(customTabs);
        if (index < tabList.size()) {
            return tabList.get(index);
        }
        return null;
    }
    
    /**
     * Populates the content of a tab slot
     */
    private static void populateTabContents(int tabIndex, CreativeModeTab.Output output) {
        CustomTab customTab = getCustomTabForIndex(tabIndex);
        if (customTab != null) {
            HolderLookup.Provider registries = getClientRegistries();
            // Without registry access the SNBT items cannot be decoded, so only plain registry
            // items are shown.
            List<ItemStack> items = registries != null ? 
                    customTab.getAllItemStacks(registries) : 
                    customTab.getItemStacks();
            
            // A tab with no resolvable items still shows a single barrier.
            if (items.isEmpty()) {
                output.accept(new ItemStack(Items.BARRIER));
            } else {
                for (ItemStack stack : items) {
                    output.accept(stack);
                }
            }
            
            LOGGER.debug("Populated tab {} with {} items", customTab.getDisplayName(), items.size());
        }
    }
    
    /**
     * Gets client-side registry access, or null if unavailable
     */
    private static HolderLookup.Provider getClientRegistries() {
        try {
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            // Null while not connected. Any exception is treated the same way.
            return connection != null ? connection.registryAccess() : null;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Refreshes all dynamic tabs with current custom tab data
     */
    public static void refreshTabs() {
        tabIndexToId.clear();
        
        Collection<CustomTab> customTabs = TabManager.getInstance().getAllTabs();
        if (customTabs.isEmpty()) {
            customTabs = ClientTabManager.getInstance().getAllTabs();
        }
        
        List<CustomTab> tabList = new ArrayList<>(customTabs);
        // Only the first MAX_TABS tabs get an entry. With 13 tabs, entries 0 to 9 are written.
        for (int i = 0; i < Math.min(tabList.size(), MAX_TABS); i++) {
            tabIndexToId.put(i, tabList.get(i).getId());
        }
        
        LOGGER.info("Refreshed {} custom tabs", tabIndexToId.size());
    }
    
    /**
     * Gets the number of active custom tabs
     */
    public static int getActiveTabCount() {
        // Counts the server-side manager, or the client copy while it is empty, like the lookups
        // above; capped at MAX_TABS, so 13 tabs gives 10.
        int count = TabManager.getInstance().getAllTabs().size();
        if (count == 0) {
            count = ClientTabManager.getInstance().getAllTabs().size();
        }
        return Math.min(count, MAX_TABS);
    }
    
    /**
     * Gets the maximum supported tabs
     */
    public static int getMaxTabs() {
        return MAX_TABS;
    }
}
