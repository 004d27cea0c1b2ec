// Stand-in for the game client with its integrated server, a singleplayer world (stubs/), written
// for this project; not Mojang's or Forge's code. It loads the mod from the classpath as Forge does,
// logs one player in and takes that player's input from standard input, line by line:
//   /...                   a command typed in chat, run as the player
//   :hold ITEM [NAME...]   the player holds a stack of ITEM, named NAME when given
//   :inventory             the player opens the creative inventory, which is printed
//   :suggest TEXT          the completions that pressing Tab after TEXT offers
// Options: --gameDir DIR (default: the working directory), --op LEVEL (default 4).
// Chat goes to standard output, log lines to standard error.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

public class Main {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void main(String[] args) throws Exception {
        run(args, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    public static void run(String[] args, BufferedReader input, PrintStream chat) throws Exception {
        List<String> options = Arrays.asList(args);
        Path gameDir = Path.of(option(options, "--gameDir", "."));
        int opLevel = Integer.parseInt(option(options, "--op", "4"));
        Files.createDirectories(gameDir);

        Bootstrap.bootStrap();
        loadMod();

        MinecraftServer server = new MinecraftServer(gameDir);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        // Only the dispatcher is passed; Forge's RegisterCommandsEvent also carries the command
        // selection and a command build context.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));

        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = new LocalPlayer(new ClientPacketListener(server.registryAccess()),
                message -> chat.println(message.getString()));
        ServerPlayer player = new ServerPlayer(server, "Player", opLevel,
                message -> minecraft.player.displayClientMessage(message, false));
        server.getPlayerList().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        // Posted with no arguments, while Forge's LoggingIn event carries the player, its game
        // mode and its connection.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());

        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.startsWith("/")) {
                try {
                    server.getCommands().getDispatcher().execute(line.substring(1), player.createCommandSourceStack());
                } catch (CommandSyntaxException e) {
                    chat.println(e.getMessage());
                } catch (RuntimeException e) {
                    LOGGER.error("Command failed: {}", line, e);
                    chat.println("An unexpected error occurred trying to execute that command");
                }
            } else if (line.startsWith(":hold ")) {
                String[] words = line.split(" ", 3);
                ResourceLocation id = ResourceLocation.tryParse(words[1]);
                Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
                if (item == null) {
                    chat.println("Unknown item: " + words[1]);
                    continue;
                }
                ItemStack stack = new ItemStack(item);
                if (words.length > 2) {
                    stack.setHoverName(Component.literal(words[2]));
                }
                player.setMainHandItem(stack);
            } else if (line.equals(":inventory")) {
                openCreativeInventory(minecraft, player, chat);
            } else if (line.startsWith(":suggest ")) {
                CommandSourceStack source = player.createCommandSourceStack();
                String text = line.substring(":suggest ".length()).replaceFirst("^/", "");
                chat.println("Suggestions: " + String.join(" ",
                        server.getCommands().getDispatcher().getCompletionSuggestions(text, source).join().getList()));
            } else if (!line.isBlank()) {
                chat.println("Unknown line: " + line);
            }
        }

        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.player = null;
        minecraft.setScreen(null);
        server.getPlayerList().remove(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    private static String option(List<String> options, String name, String fallback) {
        int index = options.indexOf(name);
        return index >= 0 && index + 1 < options.size() ? options.get(index + 1) : fallback;
    }

    /**
     * Reads the modId from META-INF/mods.toml, finds the mod's classes beside it, constructs its @Mod
     * class, registers its event subscribers, then fills the registries and runs common setup.
     */
    private static void loadMod() throws Exception {
        URL modsToml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        }
        String modId;
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            modId = mods.get(0).get("modId");
        }

        URI uri = modsToml.toURI();
        Path root = uri.getScheme().equals("jar")
                ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                : Path.of(uri).getParent().getParent();
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class") && !name.endsWith("module-info.class"))
                    .map(name -> name.substring(0, name.length() - ".class".length()).replace('/', '.'))
                    .<Class<?>>map(Main::loadClass)
                    .toList();
        }

        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getDeclaredConstructor().newInstance();
            }
        }
        FMLJavaModLoadingContext.set(null);
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // This game is a client, so subscribers for the client are registered as well.
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new FMLCommonSetupEvent());
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name, false, Main.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the creative inventory and prints each tab that has items: title, icon and items. */
    private static void openCreativeInventory(Minecraft minecraft, ServerPlayer player, PrintStream chat) {
        minecraft.setScreen(new CreativeModeInventoryScreen());
        // Posted with no screen or widget lists, unlike Forge's Init.Post, which carries the
        // screen being initialised.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            // Only the permission flag is passed; the game's ItemDisplayParameters also takes the
            // enabled feature flags and a registry lookup.
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(player.hasPermissions(2)));
            if (tab.shouldDisplay()) {
                chat.println("Tab \"" + tab.getDisplayName().getString() + "\" (icon " + describe(tab.getIconItem()) + ")");
                tab.getDisplayItems().forEach(stack -> chat.println("  " + describe(stack)));
            }
        }
    }

    private static String describe(ItemStack stack) {
        if (stack.isEmpty()) {
            return "none";
        }
        String name = stack.getItem().getDescription().getString();
        String shownName = stack.getHoverName().getString();
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + name
                + (shownName.equals(name) ? "" : " \"" + shownName + "\"");
    }
}
