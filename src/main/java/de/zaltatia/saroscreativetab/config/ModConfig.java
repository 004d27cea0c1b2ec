/*
 * Holds the mod's tab-permission settings and debug flag in one shared instance and persists them
 * as pretty-printed JSON. initialize must run first: it makes sure the config directory exists,
 * fixes the file path and loads the file, and until then loadConfig and saveConfig only log a
 * warning and return. Loading writes the file out when it is missing; otherwise it overrides only
 * the keys the file contains and then applies the log level. Each setter changes the in-memory
 * value and then rewrites the whole file.
 */
package de.zaltatia.saroscreativetab.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import de.zaltatia.saroscreativetab.data.TabPermission;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.slf4j.Logger;

public class ModConfig {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ModConfig instance;

    // Permission settings
    private TabPermission defaultTabPermission = TabPermission.EVERYONE;
    private TabPermission createTabPermission = TabPermission.OP_LEVEL_2;
    private TabPermission deleteTabPermission = TabPermission.OP_LEVEL_2;
    private TabPermission modifyTabPermission = TabPermission.EVERYONE;

    // Debug settings
    private boolean enableDebugLogging = false;

    private File configFile;

    private ModConfig() {
    }

    public static ModConfig getInstance() {
        // The first call creates the instance and later calls return that same object, so every
        // caller reads and changes one set of values.
        if (instance == null) {
            instance = new ModConfig();
        }
        return instance;
    }

    /**
     * Initialize the config system with the mod config directory
     * @param configDir The config directory from the server
     */
    public void initialize(File configDir) {

        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        // loadConfig and saveConfig both use this fixed path inside the given directory.
        this.configFile = new File(configDir, "saroscreativetabs-config.json");

        loadConfig();
        LOGGER.info("ModConfig initialized");
    }

    /**
     * Load configuration from file
     */
    public void loadConfig() {
        if (configFile == null) {
            LOGGER.warn("Config file not initialized");
            return;
        }

        if (!configFile.exists()) {
            LOGGER.info("Config file not found, creating default configuration");
            // Writes the current values, which are the field defaults when nothing has been loaded
            // yet, so the next load finds a file; the method returns without reading it back.
            saveConfig();
            return;
        }

        try (FileReader reader = new FileReader(configFile)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            // An empty file parses to null and is read like one with no keys.
            if (json == null) {
                json = new JsonObject();
            }

            // A missing key leaves its field as it was, so a file that names only
            // createTabPermission changes just that one permission.
            if (json.has("defaultTabPermission")) {
                defaultTabPermission = TabPermission.fromString(
                    json.get("defaultTabPermission").getAsString()
                );
            }

            if (json.has("createTabPermission")) {
                createTabPermission = TabPermission.fromString(
                    json.get("createTabPermission").getAsString()
                );
            }

            if (json.has("deleteTabPermission")) {
                deleteTabPermission = TabPermission.fromString(
                    json.get("deleteTabPermission").getAsString()
                );
            }

            if (json.has("modifyTabPermission")) {
                modifyTabPermission = TabPermission.fromString(
                    json.get("modifyTabPermission").getAsString()
                );
            }

            if (json.has("enableDebugLogging")) {
                enableDebugLogging = json.get("enableDebugLogging").getAsBoolean();
            }
            // The mod's loggers all live under its package, so this turns its debug lines on or off.
            Configurator.setLevel("de.zaltatia.saroscreativetab", enableDebugLogging ? Level.DEBUG : Level.INFO);

            LOGGER.info("Loaded configuration from file");
        } catch (IOException | JsonParseException e) {
            // Fields assigned before the failing key keep their new values, the rest keep their
            // old ones, and the log level is left as it was.
            LOGGER.error("Failed to load configuration", e);
        }
    }

    /**
     * Save configuration to file
     */
    public void saveConfig() {
        if (configFile == null) {
            LOGGER.warn("Config file not initialized");
            return;
        }

        try {
            JsonObject json = new JsonObject();

            // Add comments as a special field
            json.addProperty("_comment", "Configuration for Saro's Creative Tab mod");

            // name() writes the enum constant's name, such as OP_LEVEL_2, which loadConfig hands
            // back to TabPermission.fromString.
            json.addProperty("defaultTabPermission", defaultTabPermission.name());
            json.addProperty("createTabPermission", createTabPermission.name());
            json.addProperty("deleteTabPermission", deleteTabPermission.name());
            json.addProperty("modifyTabPermission", modifyTabPermission.name());
            json.addProperty("enableDebugLogging", enableDebugLogging);

            // Add available permission levels for reference
            JsonObject permissionInfo = new JsonObject();
            permissionInfo.addProperty("EVERYONE", "All players can perform this action");
            permissionInfo.addProperty("OP_LEVEL_2", "Only operators with level 2+ can perform this action");
            permissionInfo.addProperty("OP_LEVEL_3", "Only operators with level 3+ can perform this action");
            permissionInfo.addProperty("OP_LEVEL_4", "Only operators with level 4 can perform this action");
            json.add("_permissionLevels", permissionInfo);
            
            // The writer replaces the file's contents, so each save writes every setting again,
            // not just the one that changed.
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(json, writer);
            }

            LOGGER.info("Saved configuration to file");
        } catch (IOException e) {
            LOGGER.error("Failed to save configuration", e);
        }
    }

    // Getters
    public TabPermission getDefaultTabPermission() {
        return defaultTabPermission;
    }

    public TabPermission getCreateTabPermission() {
        return createTabPermission;
    }

    public TabPermission getDeleteTabPermission() {
        return deleteTabPermission;
    }

    public TabPermission getModifyTabPermission() {
        return modifyTabPermission;
    }

    public boolean isDebugLoggingEnabled() {
        return enableDebugLogging;
    }

    // Setters
    public void setDefaultTabPermission(TabPermission permission) {
        this.defaultTabPermission = permission;
        // For example, setDeleteTabPermission(TabPermission.OP_LEVEL_4) stores the value and then
        // saves, so the file holds all five settings plus both reference entries.
        saveConfig();
    }

    public void setCreateTabPermission(TabPermission permission) {
        this.createTabPermission = permission;
        saveConfig();
    }

    public void setDeleteTabPermission(TabPermission permission) {
        this.deleteTabPermission = permission;
        saveConfig();
    }

    public void setModifyTabPermission(TabPermission permission) {
        this.modifyTabPermission = permission;
        saveConfig();
    }

    public void setDebugLogging(boolean enabled) {
        this.enableDebugLogging = enabled;
        // Only the stored flag and the file change here; the logger level set through Configurator
        // changes only when loadConfig next reads the file.
        saveConfig();
    }
}
