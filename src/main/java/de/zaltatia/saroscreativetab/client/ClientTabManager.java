/*
 * Keeps the client's custom tabs in a lazily created singleton, keyed by id. updateTabs replaces
 * the whole set, raises a refresh flag and pushes the names into the registered tabs through
 * TabNameUpdater. Callers poll the flag with needsRefresh and reset it with markRefreshed, while
 * clear empties everything.
 */
package de.zaltatia.saroscreativetab.client;

import com.mojang.logging.LogUtils;

import de.zaltatia.saroscreativetab.data.CustomTab;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class ClientTabManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static ClientTabManager instance;

    /**
     * Insertion order matters because TabNameUpdater gives the i-th value the name of slot
     * custom_tab_i.
     */
    private final Map<String, CustomTab> tabs = new LinkedHashMap<>();
    private boolean needsRefresh = false;

    private ClientTabManager() {
    }

    public static ClientTabManager getInstance() {
        if (instance == null) {
            instance = new ClientTabManager();
        }
        return instance;
    }

    public void updateTabs(List<CustomTab> newTabs) {
        tabs.clear();

        for (CustomTab tab : newTabs) {
            // A duplicate id overwrites the earlier tab but keeps its position, so the logged
            // count can be smaller than the list received.
            tabs.put(tab.getId(), tab);
        }

        needsRefresh = true;
        LOGGER.info("Updated client tabs: {} tabs received", tabs.size());

        // Update tab names dynamically
        TabNameUpdater.updateTabNames();
    }

    public Collection<CustomTab> getAllTabs() {
        return new ArrayList<>(tabs.values());
    }

    public CustomTab getTab(String id) {
        return tabs.get(id);
    }

    public boolean needsRefresh() {
        return needsRefresh;
    }

    public void markRefreshed() {
        this.needsRefresh = false;
    }

    public void clear() {
        tabs.clear();
        needsRefresh = false;
        LOGGER.info("Cleared client tabs");
    }
}
