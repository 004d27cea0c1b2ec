/*
 * Sends the complete list of custom tabs from server to client. encode puts each tab's NBT in a
 * ListTag under "tabs" inside one compound. decode reads that back and drops entries that fail to
 * parse. handle, on the receiving side, replaces ClientTabManager's tabs and then refreshes the
 * dynamic tab registry and the open creative inventory.
 */
package de.zaltatia.saroscreativetab.network.packet;

import com.mojang.logging.LogUtils;

import de.zaltatia.saroscreativetab.client.ClientTabManager;
import de.zaltatia.saroscreativetab.client.CreativeTabRefresher;
import de.zaltatia.saroscreativetab.data.CustomTab;
import de.zaltatia.saroscreativetab.integration.DynamicTabRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

import org.slf4j.Logger;

public class SyncTabsPacket {

    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<CustomTab> tabs;

    public SyncTabsPacket(List<CustomTab> tabs) {
        // The list is kept by reference, not copied.
        this.tabs = tabs;
    }

    public static void encode(SyncTabsPacket packet, FriendlyByteBuf buffer) {
        ListTag tabsList = new ListTag();
        for (CustomTab tab : packet.tabs) {
            tabsList.add(tab.toNBT());
        }

        CompoundTag compound = new CompoundTag();
        compound.put("tabs", tabsList);

        // The whole list goes out as a single NBT compound.
        buffer.writeNbt(compound);
    }

    public static SyncTabsPacket decode(FriendlyByteBuf buffer) {
        CompoundTag compound = buffer.readNbt();
        List<CustomTab> tabs = new ArrayList<>();

        // A null compound or a missing "tabs" key gives a packet with zero tabs instead of an
        // error.
        if (compound != null && compound.contains("tabs")) {
            ListTag tabsList = compound.getList("tabs", Tag.TAG_COMPOUND);
            for (int i = 0; i < tabsList.size(); i++) {
                try {
                    CompoundTag tabTag = tabsList.getCompound(i);
                    CustomTab tab = CustomTab.fromNBT(tabTag);
                    tabs.add(tab);
                } catch (Exception e) {
                    LOGGER.error("Failed to decode custom tab at index {}", i, e);
                }
            }
        }

        return new SyncTabsPacket(tabs);
    }

    public static void handle(SyncTabsPacket packet, CustomPayloadEvent.Context context) {
        context.enqueueWork(() -> {
            // The client tabs are updated first so that both refreshes read the new data.
            ClientTabManager.getInstance().updateTabs(packet.tabs);
            LOGGER.info("Received {} custom tabs from server", packet.tabs.size());
            DynamicTabRegistry.refreshTabs();
            CreativeTabRefresher.refreshCreativeInventory();
        });
        // The packet is marked handled right away, while the queued work runs later on the main
        // thread.
        context.setPacketHandled(true);
    }

    public List<CustomTab> getTabs() {
        return tabs;
    }
}
