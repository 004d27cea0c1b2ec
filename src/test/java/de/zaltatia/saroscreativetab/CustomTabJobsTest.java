/*
 * Drives /customtab end to end: each test feeds chat lines and host actions such as :hold,
 * :inventory and :suggest through Game.play or playAs, then compares the whole chat transcript the
 * run printed. Every call starts a new game, but all calls in one test share the temporary
 * directory, so tabs and config carry over between runs through data/saroscreativetabs.json and
 * config/saroscreativetabs-config.json. write can replace those files between runs or, wrapped in
 * a Runnable step, in the middle of one. play runs at operator level 4 and playAs at a chosen
 * level, which is how refusals are checked, while logOf captures standard error to check debug
 * logging.
 */
package de.zaltatia.saroscreativetab;

import static de.zaltatia.saroscreativetab.Game.play;
import static de.zaltatia.saroscreativetab.Game.playAs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of /customtab, played through the mod as the singleplayer host loads it. */
class CustomTabJobsTest {
    /**
     * The tests expect this line after the confirmation of create, delete, add, remove and
     * addhand, but not after rename, seticon, setpermission or removenbt.
     */
    private static final String REJOIN = "Please rejoin the world to see the changes!\n";
    /**
     * Setup step: tab id tools, one-word display name Tools, stone icon, with the default tab
     * permission.
     */
    private static final String CREATE_TOOLS = "/customtab create tools Tools minecraft:stone";

    /**
     * JUnit gives each test method a new directory, so no test sees another's tabs or config,
     * while the play calls inside one test all share it.
     */
    @TempDir
    Path dir;

    @Test
    void createAddsATabOnceAndNeedsTheCreatePermission() throws Exception {
        // The second create reuses the id and is refused, so list still counts one tab; a new tab
        // shows 0 items and Everyone, the default tab permission.
        assertEquals("Created custom tab: My Tools\n" + REJOIN + """
                Tab with ID 'tools' already exists
                Custom Tabs (1):
                  - tools: "My Tools" (0 items, Everyone)
                """, play(dir, "/customtab create tools \"My Tools\" minecraft:diamond_sword",
                "/customtab create tools Other minecraft:stone", "/customtab list"));
        // The saved file puts a space after each colon, which this exact substring depends on.
        assertTrue(read("data/saroscreativetabs.json").contains("\"displayName\": \"My Tools\""));
        // Operator level 1 is below OP_LEVEL_2, the default createTabPermission checked in the
        // config test.
        assertEquals("You don't have permission to create tabs\n", playAs(dir, 1, "/customtab create other Other minecraft:stone"));
    }

    @Test
    void deleteRemovesATabAndReportsAnUnknownId() throws Exception {
        play(dir, CREATE_TOOLS);
        assertEquals("Deleted custom tab: tools\n" + REJOIN + "Tab 'tools' not found\n",
                play(dir, "/customtab delete tools", "/customtab delete tools"));
        // Checking the file proves the id is gone from what was saved, not just from the running
        // game.
        assertFalse(read("data/saroscreativetabs.json").contains("tools"));
    }

    @Test
    void listShowsEveryTabOrSaysThereIsNone() throws Exception {
        assertEquals("No custom tabs created\n", play(dir, "/customtab list"));
        // Tab a gets one plain item and b is raised to level 4, so the list shows both a nonzero
        // count and a non-default permission label.
        play(dir, "/customtab create a Alpha minecraft:stone", "/customtab add a minecraft:apple",
                "/customtab create b Beta minecraft:stone", "/customtab setpermission b OP_LEVEL_4");
        assertEquals("""
                Custom Tabs (2):
                  - a: "Alpha" (1 items, Everyone)
                  - b: "Beta" (0 items, Operators (Level 4))
                """, play(dir, "/customtab list"));
    }

    @Test
    void addAndRemoveChangeItemsOnlyWithTheTabsOwnPermission() throws Exception {
        // open keeps the default Everyone permission; tools is raised to OP_LEVEL_3 by the last
        // step of the next run.
        play(dir, CREATE_TOOLS, "/customtab create open Open minecraft:stone");
        assertEquals("Added minecraft:apple to tab tools\n" + REJOIN + """
                Items in tab 'tools' (1 plain, 0 NBT):
                  [plain] minecraft:apple
                """ + "Removed minecraft:apple from tab tools\n" + REJOIN + """
                Tab 'tools' has no items
                Set permission for tab 'tools' to Operators (Level 3+)
                """, play(dir, "/customtab add tools minecraft:apple", "/customtab items tools",
                "/customtab remove tools minecraft:apple", "/customtab items tools", "/customtab setpermission tools OP_LEVEL_3"));
        // At level 0 the player may still add to open, but tools now needs level 3, so both its
        // add and remove get the tab's own refusal, which differs from the config-wide "modify
        // tabs" message.
        assertEquals("Added minecraft:bread to tab open\n" + REJOIN + """
                You don't have permission to modify this tab
                You don't have permission to modify this tab
                """, playAs(dir, 0, "/customtab add open minecraft:bread", "/customtab add tools minecraft:bread",
                "/customtab remove tools minecraft:apple"));
    }

    @Test
    void itemsListsPlainAndDataCarryingItemsWithIndices() throws Exception {
        // addhand stores the held stack as SNBT, so book and sword go to the NBT list while the
        // apple added by id stays plain; the nbt indices count only NBT entries.
        play(dir, CREATE_TOOLS, "/customtab add tools minecraft:apple", ":hold minecraft:book", "/customtab addhand tools",
                ":hold minecraft:diamond_sword Excalibur", "/customtab addhand tools");
        assertEquals("""
                Items in tab 'tools' (1 plain, 2 NBT):
                  [plain] minecraft:apple
                  [nbt 0] {id:"minecraft:book",count:1}
                  [nbt 1] {id:"minecraft:diamond_sword",count:1,components:{"minecraft:custom_name":"Excalibur"}}
                """, play(dir, "/customtab items tools"));
    }

    @Test
    void renameAndSetIconShowInTheInventoryAndCloseItWithANotice() throws Exception {
        play(dir, "/customtab create tools \"My Tools\" minecraft:stone", "/customtab add tools minecraft:apple");
        // The rename reply comes with a notice to reopen the creative inventory, and the second
        // :inventory in the same run already shows the new name and icon.
        assertEquals("""
                Tab "My Tools" (icon minecraft:stone Stone)
                  minecraft:apple Apple
                Renamed tab 'tools' to 'Best Tools'
                Creative tabs updated! Reopen the creative inventory to see changes.
                Set icon for tab 'tools' to minecraft:diamond
                Tab "Best Tools" (icon minecraft:diamond Diamond)
                  minecraft:apple Apple
                """, play(dir, ":inventory", "/customtab rename tools \"Best Tools\"",
                "/customtab seticon tools minecraft:diamond", ":inventory"));
    }

    @Test
    void setPermissionTakesAnyCaseAndNamesTheValidOptions() throws Exception {
        play(dir, CREATE_TOOLS);
        // Lower-case op_level_2 is accepted, but an unknown name such as admin is refused with the
        // option list, unlike TabPermission.fromString in TabRulesTest, which maps unknown names
        // to OP_LEVEL_2.
        assertEquals("""
                Set permission for tab 'tools' to Operators (Level 2+)
                Invalid permission level. Valid options: EVERYONE, OP_LEVEL_2, OP_LEVEL_3, OP_LEVEL_4
                Tab 'nope' not found
                """, play(dir, "/customtab setpermission tools op_level_2", "/customtab setpermission tools admin",
                "/customtab setpermission nope EVERYONE"));
    }

    @Test
    void addHandStoresTheHeldStackWithItsNameAndRefusesAnEmptyHand() throws Exception {
        play(dir, CREATE_TOOLS);
        // The first addhand runs with an empty hand; after :hold the custom name appears in the
        // reply and, in quotes, in the inventory.
        assertEquals("You are not holding any item\nAdded 'Excalibur' (with NBT) to tab tools\n" + REJOIN + """
                Tab "Tools" (icon minecraft:stone Stone)
                  minecraft:diamond_sword Diamond Sword "Excalibur"
                """, play(dir, "/customtab addhand tools", ":hold minecraft:diamond_sword Excalibur",
                "/customtab addhand tools", ":inventory"));
        assertTrue(read("data/saroscreativetabs.json").contains("Excalibur"));
    }

    @Test
    void removeNbtTakesAnIndexInRangeOnly() throws Exception {
        // Two apples that differ only in custom name, so the items listing shows which one an
        // index removed.
        play(dir, CREATE_TOOLS, ":hold minecraft:apple First", "/customtab addhand tools",
                ":hold minecraft:apple Second", "/customtab addhand tools");
        // Removing index 0 leaves one entry, so index 1 is then out of range and the survivor is
        // renumbered to 0.
        assertEquals("""
                Removed NBT item at index 0 from tab tools
                Index 1 is out of range for tab 'tools'
                Items in tab 'tools' (0 plain, 1 NBT):
                  [nbt 0] {id:"minecraft:apple",count:1,components:{"minecraft:custom_name":"Second"}}
                """, play(dir, "/customtab removenbt tools 0", "/customtab removenbt tools 1", "/customtab items tools"));
    }

    @Test
    void reloadReadsTheDataFileAgainForLevelFourOnly() throws Exception {
        // Runs when Game reaches it among the steps: after the create, before reload, so reload
        // must pick up a file the game did not write.
        Runnable editData = () -> write("data/saroscreativetabs.json",
                "{\"tabs\": [{\"id\": \"fresh\", \"displayName\": \"Fresh\", \"iconItem\": \"minecraft:apple\", \"items\": [\"minecraft:bread\"]}]}");
        // Reload replaces the created tools tab with what the file holds; the entry names no
        // permission, so fresh gets OP_LEVEL_2, the same fallback TabRulesTest checks for a
        // missing permission.
        assertTrue(play(dir, CREATE_TOOLS, editData, "/customtab reload", "/customtab list").endsWith("""
                Reloaded custom tabs and configuration
                Custom Tabs (1):
                  - fresh: "Fresh" (1 items, Operators (Level 2+))
                """));
        // Level 3 is one short of the level 4 that reload requires.
        assertEquals("You don't have permission to reload\n", playAs(dir, 3, "/customtab reload"));
    }

    @Test
    void helpListsEveryCommand() throws Exception {
        // Level 0 may read help.
        String help = playAs(dir, 0, "/customtab help");
        assertTrue(help.startsWith("=== Custom Tab Commands ===\n/customtab create <id> <displayName> <icon> - Create a new tab\n"));
        assertTrue(help.endsWith("/customtab removenbt <tabId> <index> - Remove NBT item by index\n/customtab reload - Reload tabs and config\n"));
        // One header line plus one line for each of the 12 subcommands gives 13.
        assertEquals(13, help.lines().count());
    }

    @Test
    void suggestionsOfferTabIdsPermissionNamesAndItemIds() throws Exception {
        // alpha comes from an earlier run and beta from this one, so suggestions cover tabs loaded
        // from disk and tabs created in the same session.
        play(dir, "/customtab create alpha Alpha minecraft:stone");
        // A trailing space asks for the whole next token; a partial token narrows it, so op yields
        // only the OP_ names and minecraft:d only item ids with that prefix.
        assertTrue(play(dir, "/customtab create beta Beta minecraft:stone", ":suggest /customtab delete ",
                ":suggest /customtab setpermission alpha op", ":suggest /customtab add alpha minecraft:d").endsWith("""
                Suggestions: alpha beta
                Suggestions: OP_LEVEL_2 OP_LEVEL_3 OP_LEVEL_4
                Suggestions: minecraft:diamond minecraft:diamond_sword minecraft:dirt
                """));
    }

    @Test
    void tabsSavedOnStopComeBackOnTheNextStart() throws Exception {
        // One run applies every kind of change; the next run must rebuild all of it from disk.
        play(dir, "/customtab create tools \"My Tools\" minecraft:diamond", "/customtab add tools minecraft:bread",
                ":hold minecraft:apple Golden", "/customtab addhand tools", "/customtab setpermission tools OP_LEVEL_3");
        // The list count of 1 covers only the plain bread, while the addhand apple shows in the
        // inventory but not in the count.
        assertEquals("""
                Tab "My Tools" (icon minecraft:diamond Diamond)
                  minecraft:bread Bread
                  minecraft:apple Apple "Golden"
                Custom Tabs (1):
                  - tools: "My Tools" (1 items, Operators (Level 3+))
                """, play(dir, ":inventory", "/customtab list"));
    }

    @Test
    void configIsWrittenWithDefaultsAndItsPermissionsApply() throws Exception {
        // A run with no steps is enough to write the default config file.
        play(dir);
        JsonObject config = JsonParser.parseString(read("config/saroscreativetabs-config.json")).getAsJsonObject();
        assertEquals("EVERYONE", config.get("defaultTabPermission").getAsString());
        assertEquals("OP_LEVEL_2", config.get("createTabPermission").getAsString());
        assertEquals("OP_LEVEL_2", config.get("deleteTabPermission").getAsString());
        assertEquals("EVERYONE", config.get("modifyTabPermission").getAsString());
        assertFalse(config.get("enableDebugLogging").getAsBoolean());

        // Created at level 4 under the defaults, before the config is replaced.
        play(dir, CREATE_TOOLS);
        // The new file omits defaultTabPermission and enableDebugLogging; a level-0 player may now
        // create but not delete, and both rename and add are refused with the config-wide modify
        // message, even on open, whose own permission is Everyone.
        write("config/saroscreativetabs-config.json", "{\"createTabPermission\": \"EVERYONE\", "
                + "\"deleteTabPermission\": \"OP_LEVEL_3\", \"modifyTabPermission\": \"OP_LEVEL_3\"}");
        assertEquals("Created custom tab: Open\n" + REJOIN + """
                You don't have permission to delete tabs
                You don't have permission to modify tabs
                You don't have permission to modify tabs
                """, playAs(dir, 0, "/customtab create open Open minecraft:stone", "/customtab delete tools",
                "/customtab rename tools Renamed", "/customtab add open minecraft:apple"));

        // An empty or malformed file is logged at start, and the defaults stay.
        for (String broken : new String[] {"", "{\"createTabPermission\": "}) {
            // Each broken file must bring back the OP_LEVEL_2 create default, so the level-0
            // create is refused again.
            write("config/saroscreativetabs-config.json", broken);
            assertEquals("You don't have permission to create tabs\n", playAs(dir, 0, "/customtab create other Other minecraft:stone"));
        }
    }

    @Test
    void reloadAppliesTheDefaultTabPermissionAndDebugLogging() throws Exception {
        // Level 4 as default tab permission and debug logging on, applied only when the reload
        // step runs.
        Runnable editConfig = () -> write("config/saroscreativetabs-config.json",
                "{\"defaultTabPermission\": \"OP_LEVEL_4\", \"enableDebugLogging\": true}");
        // Standard error of a run with debug logging still off.
        String before = logOf("/customtab create a Alpha minecraft:stone", ":inventory");
        // After the reload, tab b is created under the new default and the inventory fills tabs
        // with logging on.
        String after = logOf(editConfig, "/customtab reload", "/customtab create b Beta minecraft:stone", ":inventory");
        assertFalse(before.contains("Populated tab"));
        assertTrue(after.contains("Populated tab Alpha with 0 items"));
        // Here custom_tab_1 is the client tab that carries Beta.
        assertTrue(after.contains("Updated tab saroscreativetab:custom_tab_1 display name to: Beta"));
        // a keeps Everyone, so the new default applies only to tabs created after the reload.
        assertTrue(play(dir, "/customtab list").endsWith("""
                  - a: "Alpha" (0 items, Everyone)
                  - b: "Beta" (0 items, Operators (Level 4))
                """));
    }

    @Test
    void clientTabsFollowTheServerAfterADeletion() throws Exception {
        play(dir, "/customtab create a Alpha minecraft:stone", "/customtab add a minecraft:apple",
                "/customtab create b Beta minecraft:stone", "/customtab add b minecraft:bread");
        // Deletion and the inventory check share one run, so the client must follow the server
        // without a restart.
        assertTrue(play(dir, "/customtab delete a", ":inventory").endsWith("""
                Tab "Beta" (icon minecraft:stone Stone)
                  minecraft:bread Bread
                """));
    }

    @Test
    void inventoryShowsItemsABarrierForAnEmptyTabAndSkipsWhatNoLongerResolves() throws Exception {
        // The file mixes unknown item ids, an unparsable SNBT string and a valid SNBT stack.
        write("data/saroscreativetabs.json", """
                {"tabs": [
                  {"id": "a", "displayName": "A", "iconItem": "minecraft:gone", "items": ["minecraft:apple", "minecraft:gone"],
                   "nbtItems": ["{id:\\"minecraft:gone\\",count:1}", "{broken", "{id:\\"minecraft:bread\\",count:2}"]},
                  {"id": "b", "displayName": "B", "iconItem": "minecraft:apple", "items": ["minecraft:gone"]}
                ]}""");
        // An unresolvable icon prints as none, unresolvable plain and NBT entries and the broken
        // SNBT are dropped, the NBT bread shows without its count, and B, left with nothing
        // resolvable, shows a barrier.
        assertEquals("""
                Tab "A" (icon none)
                  minecraft:apple Apple
                  minecraft:bread Bread
                Tab "B" (icon minecraft:apple Apple)
                  minecraft:barrier Barrier
                """, play(dir, ":inventory"));
    }

    /**
     * Redirects System.err for one run and restores it in finally, so a failing run does not leave
     * later output going into this buffer.
     */
    private String logOf(Object... steps) throws Exception {
        PrintStream previous = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush and UTF-8 on both ends keep the captured text complete and decoded as it was
        // written.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            play(dir, steps);
        } finally {
            System.setErr(previous);
        }
        return log.toString(StandardCharsets.UTF_8);
    }

    private String read(String file) throws IOException {
        return Files.readString(dir.resolve(file));
    }

    /**
     * Creates parent folders first, since data/ and config/ may not exist before a first run;
     * wraps IOException so the method can be called inside Runnable steps, which cannot throw
     * checked exceptions.
     */
    private void write(String file, String content) {
        try {
            Files.createDirectories(dir.resolve(file).getParent());
            Files.writeString(dir.resolve(file), content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
