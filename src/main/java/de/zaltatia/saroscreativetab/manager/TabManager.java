/*
 * Owns the server-side custom tabs, keyed by id, and stores them as pretty-printed JSON in
 * data/saroscreativetabs.json under the server directory. initialize sets the file and loads it;
 * until then saveTabs only warns and loadTabs does nothing. Each mutator looks up the tab by id
 * and returns false if it is absent. Otherwise it changes the tab and rewrites the whole file. The
 * read methods hand out copies of the collections.
 */
package de.zaltatia.saroscreativetab.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import de.zaltatia.saroscreativetab.config.ModConfig;
import de.zaltatia.saroscreativetab.data.CustomTab;
import de.zaltatia.saroscreativetab.data.TabPermission;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;

public class TabManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Created lazily on first getInstance call and shared by all callers in the process.
     */
    private static TabManager instance;
    /**
     * LinkedHashMap keeps creation order, which DynamicTabRegistry relies on to map tabs to its
     * fixed slots. It is synchronized because in single-player the client thread copies it while
     * commands change it on the server thread.
     */
    private final Map<String, CustomTab> tabs = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Null until initialize runs.
     */
    private File dataFile;

    private TabManager() {

    }

    public static TabManager getInstance() {
        if (instance == null) {
            instance = new TabManager();
        }
        return instance;
    }

    public void initialize(MinecraftServer server) {

        File serverDir = server.getLevel(Level.OVERWORLD).getServer().getServerDirectory().toFile();
        File dataDir = new File(serverDir, "data");

        if (!dataDir.exists()) {
            // If the directory cannot be created, the problem shows up later as an IOException
            // that saveTabs logs.
            dataDir.mkdirs();
        }

        dataFile = new File(dataDir, "saroscreativetabs.json");
        // The file replaces the in-memory tabs only when it holds a valid tabs array.
        loadTabs();
        LOGGER.info("TabManager initialized with {} custom tabs from {}", tabs.size(), dataFile.getAbsolutePath());
    }

    /**
     * Ids are unique. An existing id is left as it is and false is returned. A new tab gets the
     * configured default tab permission.
     */
    public boolean createTab(String id, String displayName, ResourceLocation iconItem) {
        if (tabs.containsKey(id)) {
            return false;
        }

        CustomTab tab = new CustomTab(id, displayName, iconItem);
        // Overrides the OP_LEVEL_2 default that the CustomTab constructor sets.
        tab.setPermission(ModConfig.getInstance().getDefaultTabPermission());
        tabs.put(id, tab);
        // Every successful change is written at once, so after each call the file matches memory
        // unless the write failed.
        saveTabs();
        LOGGER.info("Created custom tab: {}", id);
        return true;
    }

    public boolean deleteTab(String id) {
        if (!tabs.containsKey(id)) {
            return false;
        }

        tabs.remove(id);
        saveTabs();
        LOGGER.info("Deleted custom tab: {}", id);
        return true;
    }

    public CustomTab getTab(String id) {
        return tabs.get(id);
    }

    public Collection<CustomTab> getAllTabs() {
        // A snapshot in creation order, which is the order DynamicTabRegistry uses to assign
        // slots.
        return new ArrayList<>(tabs.values());
    }

    public Set<String> getTabIds() {
        // A HashSet, so unlike getAllTabs this does not keep creation order.
        return new HashSet<>(tabs.keySet());
    }

    public boolean hasTab(String id) {
        return tabs.containsKey(id);
    }

    public boolean renameTab(String id, String newDisplayName) {
        CustomTab tab = tabs.get(id);
        if (tab == null) {
            return false;
        }

        // Changes the stored CustomTab in place, so any reference already obtained from getTab
        // sees the new name.
        tab.setDisplayName(newDisplayName);
        saveTabs();
        LOGGER.info("Renamed tab {} to '{}'", id, newDisplayName);
        return true;
    }

    public boolean setTabIcon(String id, ResourceLocation iconItem) {
        CustomTab tab = tabs.get(id);
        if (tab == null) {
            return false;
        }

        tab.setIconItem(iconItem);
        saveTabs();
        LOGGER.info("Set icon for tab {} to {}", id, iconItem);
        return true;
    }

    public boolean addItemToTab(String tabId, ResourceLocation item) {
        CustomTab tab = tabs.get(tabId);
        if (tab == null) {
            return false;
        }

        // Returns true and saves even when the item was already present, because CustomTab.addItem
        // ignores duplicates without reporting them.
        tab.addItem(item);
        saveTabs();
        LOGGER.info("Added item {} to tab {}", item, tabId);
        return true;
    }

    public boolean removeItemFromTab(String tabId, ResourceLocation item) {
        CustomTab tab = tabs.get(tabId);
        if (tab == null) {
            return false;
        }

        // Likewise returns true when the item was not in the tab.
        tab.removeItem(item);
        saveTabs();
        LOGGER.info("Removed item {} from tab {}", item, tabId);
        return true;
    }

    public boolean clearTabItems(String tabId) {
        CustomTab tab = tabs.get(tabId);
        if (tab == null) {
            return false;
        }

        tab.clearItems();
        saveTabs();
        LOGGER.info("Cleared all items from tab {}", tabId);
        return true;
    }

    public boolean setTabPermission(String tabId, TabPermission permission) {
        CustomTab tab = tabs.get(tabId);
        if (tab == null) {
            return false;
        }

        tab.setPermission(permission);
        saveTabs();
        LOGGER.info("Set permission for tab {} to {}", tabId, permission);
        return true;
    }

    public void saveTabs() {
        if (dataFile == null) {
            LOGGER.warn("Cannot save tabs - data file not initialized");
            return;
        }

        try {
            JsonObject root = new JsonObject();
            root.addProperty("version", 1);

            JsonArray tabsArray = new JsonArray();
            // Written in creation order, so slot positions come back the same after a reload.
            for (CustomTab tab : tabs.values()) {
                tabsArray.add(tab.toJson());
            }
            root.add("tabs", tabsArray);

            // FileWriter truncates the file and writes the full state each time.
            try (FileWriter writer = new FileWriter(dataFile)) {
                GSON.toJson(root, writer);
            }

            LOGGER.info("Saved {} custom tabs to file", tabs.size());
        } catch (IOException e) {
            // A failed write is only logged: memory keeps the change and the calling mutator still
            // returns true.
            LOGGER.error("Failed to save custom tabs", e);
        }
    }

    /**
     * A missing or malformed file, a null parse result or no "tabs" array leaves the in-memory tabs
     * unchanged.
     */
    public void loadTabs() {
        if (dataFile == null || !dataFile.exists()) {
            LOGGER.info("No custom tabs file found, starting fresh");
            return;
        }

        try (FileReader reader = new FileReader(dataFile)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);

            if (root != null && root.has("tabs") && root.get("tabs").isJsonArray()) {
                JsonArray tabsArray = root.getAsJsonArray("tabs");
                // Clearing happens only after the shape check, so a valid file replaces the tabs
                // instead of merging with them.
                tabs.clear();

                for (int i = 0; i < tabsArray.size(); i++) {
                    try {
                        // Each entry is loaded on its own: for [valid, 5, valid] the number fails
                        // getAsJsonObject, index 1 is logged, and two tabs load.
                        JsonObject tabJson = tabsArray.get(i).getAsJsonObject();
                        CustomTab tab = CustomTab.fromJson(tabJson);
                        // If two entries share an id, the later one wins but keeps the map
                        // position of the first, because put on an existing key does not change
                        // LinkedHashMap order.
                        tabs.put(tab.getId(), tab);
                    } catch (Exception e) {
                        LOGGER.error("Failed to load custom tab at index {}", i, e);
                    }
                }

                LOGGER.info("Loaded {} custom tabs from file", tabs.size());
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load custom tabs", e);
        }
    }

    public void clearAllTabs() {
        // Saves an empty tabs array, so the next load also yields no tabs.
        tabs.clear();
        saveTabs();
        LOGGER.info("Cleared all custom tabs");
    }
}
