/*
 * Wires the mod into Forge's two event buses and drives the custom tab system through the server
 * lifecycle. The constructor registers common setup and the creative tab register on the mod bus,
 * then subscribes this instance to the game bus so the handlers below run. Network packets are
 * registered during common setup. On server start the config is loaded from the server's config
 * folder before TabManager initializes with the server, and tabs are saved again when the server
 * stops. Each logging-in player receives a packet with all current tabs, and client-side tab data
 * is cleared on logout when the event fires on a client level.
 */
package de.zaltatia.saroscreativetab;

import com.mojang.logging.LogUtils;

import de.zaltatia.saroscreativetab.client.ClientTabManager;
import de.zaltatia.saroscreativetab.command.CustomTabCommand;
import de.zaltatia.saroscreativetab.config.ModConfig;
import de.zaltatia.saroscreativetab.integration.DynamicTabRegistry;
import de.zaltatia.saroscreativetab.manager.TabManager;
import de.zaltatia.saroscreativetab.network.ModNetworking;
import de.zaltatia.saroscreativetab.network.packet.SyncTabsPacket;

import java.io.File;
import java.util.ArrayList;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(SarosCreativeTab.MOD_ID)
public class SarosCreativeTab {
    private static final Logger LOGGER = LogUtils.getLogger();
    public static final String MOD_ID = "saroscreativetab";

    public SarosCreativeTab() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        modEventBus.addListener(this::commonSetup);

        // Register dynamic creative mode tab
        DynamicTabRegistry.CREATIVE_MODE_TABS.register(modEventBus);

        // Registering the instance rather than the class is what lets the non-static
        // @SubscribeEvent methods receive game events; without this call none of the server or
        // player handlers below would fire.
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("Saro's Creative Tab - Dynamic Tab Management System initialized");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Setup network packets
        event.enqueueWork(() -> {
            // Runs as work queued on the setup event instead of directly inside the listener.
            ModNetworking.register();
            LOGGER.info("Network packets registered");
        });
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Server starting - initializing custom tab system");

        // Initialize config and tab system
        File configDir = event.getServer().getServerDirectory().resolve("config").toFile();
        // ModConfig is set up first, so it is ready before TabManager.initialize runs.
        ModConfig.getInstance().initialize(configDir);
        TabManager.getInstance().initialize(event.getServer());

        LOGGER.info("Custom tab system initialized with {} tabs", TabManager.getInstance().getAllTabs().size());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        LOGGER.info("Server stopping - saving custom tabs");
        // Writing the tabs here means tabs added or changed while the server ran are persisted at
        // shutdown.
        TabManager.getInstance().saveTabs();
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CustomTabCommand.register(event.getDispatcher());
        LOGGER.info("Custom tab commands registered");
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sync all tabs to the player
            SyncTabsPacket packet = new SyncTabsPacket(new ArrayList<>(TabManager.getInstance().getAllTabs()));
            ModNetworking.sendToPlayer(packet, player);
            LOGGER.info("Synced {} custom tabs to player {}", TabManager.getInstance().getAllTabs().size(), player.getName().getString());
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clean up client-side data if on client
        if (event.getEntity().level().isClientSide) {
            ClientTabManager.getInstance().clear();
        }
    }

}
