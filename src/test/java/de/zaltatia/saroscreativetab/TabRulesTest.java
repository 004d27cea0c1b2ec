/*
 * Checks CustomTab, TabPermission, SyncTabsPacket and TabManager directly in the test's own class
 * loader, without starting a game. Round trips are compared through toJson so every serialised
 * field counts, and each fallback case pairs a bad input with what the class substitutes: stone
 * for a bad icon, OP_LEVEL_2 for a missing or unknown permission, dropped or empty item lists. The
 * data-file test shows how loading treats broken, duplicate and missing entries.
 */
package de.zaltatia.saroscreativetab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.zaltatia.saroscreativetab.data.CustomTab;
import de.zaltatia.saroscreativetab.data.TabPermission;
import de.zaltatia.saroscreativetab.manager.TabManager;
import de.zaltatia.saroscreativetab.network.packet.SyncTabsPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules under the jobs: reading tabs from JSON, NBT and the data file, and permission names. */
class TabRulesTest {
    private static final ResourceLocation STONE = ResourceLocation.fromNamespaceAndPath("minecraft", "stone");

    @Test
    void syncPacketKeepsEveryFieldOfATab() {
        // The display name holds escaped quotes and one item is outside the minecraft namespace,
        // so the packet must carry arbitrary strings and namespaces.
        CustomTab tab = CustomTab.fromJson(json("{\"id\": \"t\", \"displayName\": \"Tools \\\"A\\\"\", \"iconItem\": \"minecraft:diamond\","
                + " \"permission\": \"OP_LEVEL_3\", \"items\": [\"minecraft:apple\", \"mymod:thing\"],"
                + " \"nbtItems\": [\"{id:\\\"minecraft:book\\\",count:1,components:{\\\"minecraft:custom_name\\\":\\\"Notes\\\"}}\"]}"));
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        // The second tab, built with an empty name and nothing else set, checks that empty values
        // and constructor defaults survive encoding.
        SyncTabsPacket.encode(new SyncTabsPacket(List.of(tab, new CustomTab("empty", "", STONE))), buffer);
        List<CustomTab> received = SyncTabsPacket.decode(buffer).getTabs();
        assertEquals(2, received.size());
        // Comparing toJson output, not the objects, keeps the assertion from relying on CustomTab
        // defining equals.
        assertEquals(tab.toJson(), received.get(0).toJson());
        assertEquals(new CustomTab("empty", "", STONE).toJson(), received.get(1).toJson());
    }

    @Test
    void jsonFallsBackForBadOrMissingFields() {
        // Bad icon falls back to stone, an unknown permission to OP_LEVEL_2, and the item list
        // drops the invalid id and the second apple.
        CustomTab bad = CustomTab.fromJson(json("{\"id\": \"t\", \"displayName\": \"T\", \"iconItem\": \"Not An Id\","
                + " \"permission\": \"SUPERUSER\", \"items\": [\"minecraft:apple\", \"Bad Id\", \"minecraft:apple\"]}"));
        assertEquals(STONE, bad.getIconItem());
        assertEquals(TabPermission.OP_LEVEL_2, bad.getPermission());
        assertEquals(List.of(ResourceLocation.fromNamespaceAndPath("minecraft", "apple")), bad.getItems());

        // An id without a namespace takes minecraft; missing permission and lists give OP_LEVEL_2
        // and empty lists.
        CustomTab bare = CustomTab.fromJson(json("{\"id\": \"t\", \"displayName\": \"T\", \"iconItem\": \"apple\"}"));
        assertEquals(ResourceLocation.fromNamespaceAndPath("minecraft", "apple"), bare.getIconItem());
        assertEquals(TabPermission.OP_LEVEL_2, bare.getPermission());
        assertEquals(List.of(), bare.getItems());
        assertEquals(List.of(), bare.getNbtItems());
    }

    @Test
    void nbtFallsBackForBadOrMissingFields() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", "t");
        tag.putString("permission", "OP_LEVEL_4");
        // A list of compounds where strings are expected yields no items.
        ListTag wrongType = new ListTag();
        wrongType.add(new CompoundTag());
        tag.put("items", wrongType);
        ListTag nbtItems = new ListTag();
        // NBT strings are kept as given even when not valid SNBT; the jobs test shows the
        // inventory skipping such entries later.
        nbtItems.add(StringTag.valueOf("not snbt at all"));
        tag.put("nbtItems", nbtItems);

        CustomTab tab = CustomTab.fromNBT(tag);
        assertEquals("", tab.getDisplayName());
        assertEquals(STONE, tab.getIconItem());
        assertEquals(TabPermission.OP_LEVEL_4, tab.getPermission());
        assertEquals(List.of(), tab.getItems());
        assertEquals(List.of("not snbt at all"), tab.getNbtItems());

        tag.putString("permission", "SUPERUSER");
        assertEquals(TabPermission.OP_LEVEL_2, CustomTab.fromNBT(tag).getPermission());
    }

    @Test
    void loadingTheDataFileSkipsBrokenEntriesAndKeepsTabsWhenItHasNone(@TempDir Path dir) throws Exception {
        Path data = Files.createDirectories(dir.resolve("data")).resolve("saroscreativetabs.json");
        Files.writeString(data, "{\"tabs\": [{\"id\": \"a\", \"displayName\": \"A\", \"iconItem\": \"stone\"}, 7,"
                + " {\"displayName\": \"No id\", \"iconItem\": \"stone\"}, {\"id\": \"b\", \"displayName\": \"B\", \"iconItem\": \"stone\"},"
                + " {\"id\": \"a\", \"displayName\": \"A again\", \"iconItem\": \"stone\"}]}");
        // initialize with a server rooted at dir loads data/saroscreativetabs.json there, as the
        // next assertion shows.
        TabManager manager = TabManager.getInstance();
        manager.initialize(new MinecraftServer(dir));
        // The bare number and the id-less entry are skipped, and the second a replaces the first
        // while keeping its place ahead of b.
        assertEquals(List.of("A again", "B"), manager.getAllTabs().stream().map(CustomTab::getDisplayName).toList());

        // An empty file and one without a tabs array both leave the loaded tabs in place instead
        // of clearing them.
        for (String unusable : List.of("", "{\"version\": 1}")) {
            Files.writeString(data, unusable);
            manager.loadTabs();
            assertEquals(List.of("A again", "B"), manager.getAllTabs().stream().map(CustomTab::getDisplayName).toList());
        }
    }

    @Test
    void permissionNamesIgnoreCaseAndUnknownOnesMeanLevelTwo() {
        assertEquals(TabPermission.OP_LEVEL_3, TabPermission.fromString("op_Level_3"));
        assertEquals(TabPermission.EVERYONE, TabPermission.fromString("EVERYONE"));
        assertEquals(TabPermission.OP_LEVEL_2, TabPermission.fromString("admins"));
        // null is not mapped to the fallback but throws, so a missing name must be handled before
        // calling.
        assertThrows(NullPointerException.class, () -> TabPermission.fromString(null));
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
