/*
 * Builds the /customtab command tree and the handlers that run under it. Each handler checks
 * permissions, reads its arguments, and hands the change to the TabManager singleton or to a
 * CustomTab fetched from it. It then reports to the command source and, on success, pushes a
 * SyncTabsPacket holding every tab to all players. Permission checks go through hasPermission,
 * which compares a TabPermission with the source's operator level; the required level comes from
 * ModConfig, from the tab itself, or from both. Handlers return 1 on success and 0 on any refusal,
 * except the two listing handlers, which return counts.
 */
package de.zaltatia.saroscreativetab.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.zaltatia.saroscreativetab.config.ModConfig;
import de.zaltatia.saroscreativetab.data.CustomTab;
import de.zaltatia.saroscreativetab.data.TabPermission;
import de.zaltatia.saroscreativetab.manager.TabManager;
import de.zaltatia.saroscreativetab.network.ModNetworking;
import de.zaltatia.saroscreativetab.network.packet.SyncTabsPacket;

import java.util.ArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Command system for managing custom tabs
 */
public class CustomTabCommand {

    // Tab ID suggestions
    private static final SuggestionProvider<CommandSourceStack> TAB_SUGGESTIONS = (context, builder) -> {
        // Offers every tab ID the manager reports at the moment suggestions are requested, so
        // newly created or deleted tabs show up without registering the command again.
        TabManager.getInstance().getTabIds().forEach(builder::suggest);
        return builder.buildFuture();
    };

    // Permission suggestions
    private static final SuggestionProvider<CommandSourceStack> PERMISSION_SUGGESTIONS = (context, builder) -> {
        // Suggests the enum constant names exactly as declared; setPermission upper-cases the
        // typed text and parses it with valueOf, so each of these suggestions parses back to the
        // same constant.
        for (TabPermission permission : TabPermission.values()) {
            builder.suggest(permission.name());
        }
        return builder.buildFuture();
    };

    // Item suggestions from registry
    private static final SuggestionProvider<CommandSourceStack> ITEM_SUGGESTIONS = (context, builder) -> {
        // Suggest the registered items that match what is typed
        return SharedSuggestionProvider.suggestResource(BuiltInRegistries.ITEM.keySet(), builder);
    };

    /**
     * Registers all custom tab commands
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every subcommand hangs off the single "customtab" literal, and each handler is reachable
        // only through this tree. Arguments built with StringArgumentType.word() take one unquoted
        // token with no spaces, while string() takes a quoted phrase such as "My Tab", so display
        // names and new names may contain spaces but IDs may not. Icon and item arguments are
        // parsed only as resource locations, so "stone" becomes minecraft:stone; nothing here
        // checks that the location names a registered item. The removenbt index uses integer(0),
        // so the parser rejects a negative index before removeNbtItem runs.
        dispatcher.register(Commands.literal("customtab")
                // Create tab: /customtab create <id> <displayName> <icon>
                .then(Commands.literal("create")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .then(Commands.argument("displayName", StringArgumentType.string())
                                        .then(Commands.argument("icon", ResourceLocationArgument.id())
                                                .suggests(ITEM_SUGGESTIONS)
                                                .executes(CustomTabCommand::createTab)))))
                
                // Delete tab: /customtab delete <id>
                .then(Commands.literal("delete")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(CustomTabCommand::deleteTab)))
                
                // List tabs: /customtab list
                .then(Commands.literal("list")
                        .executes(CustomTabCommand::listTabs))
                
                // Add item: /customtab add <tabId> <item>
                .then(Commands.literal("add")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("item", ResourceLocationArgument.id())
                                        .suggests(ITEM_SUGGESTIONS)
                                        .executes(CustomTabCommand::addItem))))
                
                // Remove item: /customtab remove <tabId> <item>
                .then(Commands.literal("remove")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("item", ResourceLocationArgument.id())
                                        .suggests(ITEM_SUGGESTIONS)
                                        .executes(CustomTabCommand::removeItem))))
                
                // List items in tab: /customtab items <tabId>
                .then(Commands.literal("items")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(CustomTabCommand::listItems)))
                
                // Rename tab: /customtab rename <tabId> <newName>
                .then(Commands.literal("rename")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("newName", StringArgumentType.string())
                                        .executes(CustomTabCommand::renameTab))))
                
                // Set icon: /customtab seticon <tabId> <icon>
                .then(Commands.literal("seticon")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("icon", ResourceLocationArgument.id())
                                        .suggests(ITEM_SUGGESTIONS)
                                        .executes(CustomTabCommand::setIcon))))
                
                // Set permission: /customtab setpermission <tabId> <permission>
                .then(Commands.literal("setpermission")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("permission", StringArgumentType.word())
                                        .suggests(PERMISSION_SUGGESTIONS)
                                        .executes(CustomTabCommand::setPermission))))
                
                // Add held item with full NBT: /customtab addhand <tabId>
                .then(Commands.literal("addhand")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(CustomTabCommand::addHandItem)))

                // Remove NBT item by index: /customtab removenbt <tabId> <index>
                .then(Commands.literal("removenbt")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("index", IntegerArgumentType.integer(0))
                                        .executes(CustomTabCommand::removeNbtItem))))
                
                // Reload: /customtab reload
                .then(Commands.literal("reload")
                        .executes(CustomTabCommand::reload))
                
                // Help: /customtab help
                .then(Commands.literal("help")
                        .executes(CustomTabCommand::help))
        );
    }

    /**
     * Checks the configured create level before reading any argument, so an unauthorised source is
     * refused even when the ID would have been a duplicate.
     */
    private static int createTab(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getCreateTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to create tabs"));
            return 0;
        }

        String id = StringArgumentType.getString(context, "id");
        String displayName = StringArgumentType.getString(context, "displayName");
        ResourceLocation iconItem = ResourceLocationArgument.getId(context, "icon");

        // A false result from the manager is reported to the source as an already existing ID; the
        // tab is not created and no sync is sent.
        if (TabManager.getInstance().createTab(id, displayName, iconItem)) {
            // Passing true lets Minecraft also relay this success to other operators and the
            // server log, while the rejoin hint below passes false and reaches only the caller.
            context.getSource().sendSuccess(() -> 
                    Component.literal("Created custom tab: " + displayName)
                            .withStyle(style -> style.withColor(0x00FF00)), true);
            context.getSource().sendSuccess(() -> 
                    Component.literal("Please rejoin the world to see the changes!")
                            .withStyle(style -> style.withColor(0xFFAA00)), false);
            // Sync happens only after the manager accepted the change, so clients receive a list
            // that already contains the new tab; refused commands send nothing.
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Tab with ID '" + id + "' already exists"));
            return 0;
        }
    }

    /**
     * Only the configured delete level is checked; the tab's own permission plays no part here.
     */
    private static int deleteTab(CommandContext<CommandSourceStack> context) {
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getDeleteTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to delete tabs"));
            return 0;
        }

        String id = StringArgumentType.getString(context, "id");

        // Every false result from deleteTab is reported as an unknown ID, and in that case no sync
        // is sent.
        if (TabManager.getInstance().deleteTab(id)) {
            context.getSource().sendSuccess(() -> 
                    Component.literal("Deleted custom tab: " + id)
                            .withStyle(style -> style.withColor(0x00FF00)), true);
            context.getSource().sendSuccess(() -> 
                    Component.literal("Please rejoin the world to see the changes!")
                            .withStyle(style -> style.withColor(0xFFAA00)), false);
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Tab '" + id + "' not found"));
            return 0;
        }
    }

    /**
     * Any source may list tabs, since no permission is checked. The return value is the number of
     * tabs, and 0 when there are none, which is what execute store or a command block would read.
     */
    private static int listTabs(CommandContext<CommandSourceStack> context) {
        var tabs = TabManager.getInstance().getAllTabs();
        
        if (tabs.isEmpty()) {
            context.getSource().sendSuccess(() -> 
                    Component.literal("No custom tabs created"), false);
            return 0;
        }

        context.getSource().sendSuccess(() -> 
                Component.literal("Custom Tabs (" + tabs.size() + "):"), false);

        // Each line counts only getItems(), the plain resource-location entries; stacks added with
        // addhand are not counted, so a tab with 3 plain and 2 NBT entries shows "3 items".
        for (CustomTab tab : tabs) {
            context.getSource().sendSuccess(() -> 
                    Component.literal("  - " + tab.getId() + ": \"" + tab.getDisplayName() + 
                            "\" (" + tab.getItems().size() + " items, " + 
                            tab.getPermission().getDescription() + ")"), false);
        }

        return tabs.size();
    }

    /**
     * Two checks must both pass: first the tab's own permission, then the configured modify level.
     * The tab has to be looked up first because its permission is only known once it exists, so a
     * missing tab is reported before any permission failure.
     */
    private static int addItem(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String tabId = StringArgumentType.getString(context, "tabId");
        
        CustomTab tab = TabManager.getInstance().getTab(tabId);
        if (tab == null) {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }
        
        if (!hasPermission(context.getSource(), tab.getPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify this tab"));
            return 0;
        }

        ResourceLocation itemLoc = ResourceLocationArgument.getId(context, "item");
        
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        // When the manager refuses the item, the handler returns 0 without sending any message to
        // the source, and no sync happens.
        if (TabManager.getInstance().addItemToTab(tabId, itemLoc)) {
            context.getSource().sendSuccess(() -> 
                    Component.literal("Added " + itemLoc + " to tab " + tabId)
                            .withStyle(style -> style.withColor(0x00FF00)), true);
            context.getSource().sendSuccess(() -> 
                    Component.literal("Please rejoin the world to see the changes!")
                            .withStyle(style -> style.withColor(0xFFAA00)), false);
            // Runs only on a successful add, so clients are resynced only when the stored tab
            // actually changed.
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same order as addItem: tab lookup, then the tab's own permission, then the
     * configured modify level; all three must pass before removeItemFromTab is called.
     */
    private static int removeItem(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String tabId = StringArgumentType.getString(context, "tabId");
        
        CustomTab tab = TabManager.getInstance().getTab(tabId);
        if (tab == null) {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }
        
        if (!hasPermission(context.getSource(), tab.getPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify this tab"));
            return 0;
        }

        ResourceLocation itemLoc = ResourceLocationArgument.getId(context, "item");
        
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        // A false result from the manager returns 0 with no message to the source and no sync.
        if (TabManager.getInstance().removeItemFromTab(tabId, itemLoc)) {
            context.getSource().sendSuccess(() -> 
                    Component.literal("Removed " + itemLoc + " from tab " + tabId)
                            .withStyle(style -> style.withColor(0x00FF00)), true);
            context.getSource().sendSuccess(() -> 
                    Component.literal("Please rejoin the world to see the changes!")
                            .withStyle(style -> style.withColor(0xFFAA00)), false);
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Adds the held item with full NBT (enchantments, custom name etc.) to a tab.
     */
    private static int addHandItem(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getPlayerOrException throws a CommandSyntaxException when the source is not a player,
        // such as the server console or a command block, so in that case the command fails before
        // any tab lookup or permission check.
        ServerPlayer player = context.getSource().getPlayerOrException();
        String tabId = StringArgumentType.getString(context, "tabId");

        CustomTab tab = TabManager.getInstance().getTab(tabId);
        if (tab == null) {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }

        if (!hasPermission(context.getSource(), tab.getPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify this tab"));
            return 0;
        }

        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        // Only the main hand is read; a stack held in the off hand is ignored, and an empty main
        // hand is refused below.
        ItemStack heldItem = player.getMainHandItem();
        if (heldItem.isEmpty()) {
            context.getSource().sendFailure(Component.literal("You are not holding any item"));
            return 0;
        }

        // Store full serialized stack (includes enchantments, custom nbt, ...)
        if (tab.addNbtItem(heldItem.copy(), context.getSource().getServer().registryAccess())) {
            // The tab was changed directly, not through a TabManager method, so saveTabs is called
            // here to persist it. The stack passed in was a copy, so later changes to the player's
            // held stack do not alter what was stored.
            TabManager.getInstance().saveTabs();
            // The hover name reflects a custom name if the stack has one, otherwise the item's
            // default name, and is used only for the success message.
            String itemName = heldItem.getHoverName().getString();
            context.getSource().sendSuccess(
                    () -> Component.literal("Added '" + itemName + "' (with NBT) to tab " + tabId)
                            .withStyle(s -> s.withColor(0x00FF00)), true);
            context.getSource().sendSuccess(
                    () -> Component.literal("Please rejoin the world to see the changes!")
                            .withStyle(s -> s.withColor(0xFFAA00)), false);
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            // Any false result from addNbtItem is reported as a serialization failure; nothing is
            // saved or synced in that case.
            context.getSource().sendFailure(Component.literal("Failed to serialize item"));
            return 0;
        }
    }

    /**
     * The parser already guarantees index >= 0; the upper bound is left to tab.removeNbtItem,
     * whose false result is reported as out of range. Valid indices are the numbers listItems
     * prints after "nbt".
     */
    private static int removeNbtItem(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String tabId = StringArgumentType.getString(context, "tabId");
        int index = IntegerArgumentType.getInteger(context, "index");

        // Same check order as the other item handlers: tab lookup, then the tab's own permission,
        // then the configured modify level.
        CustomTab tab = TabManager.getInstance().getTab(tabId);
        if (tab == null) {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }

        if (!hasPermission(context.getSource(), tab.getPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify this tab"));
            return 0;
        }

        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        // removeNbtItem changes the tab directly, so saveTabs persists it here. Unlike the other
        // changing handlers, this one sends no rejoin hint.
        if (tab.removeNbtItem(index)) {
            TabManager.getInstance().saveTabs();
            context.getSource().sendSuccess(
                    () -> Component.literal("Removed NBT item at index " + index + " from tab " + tabId)
                            .withStyle(s -> s.withColor(0x00FF00)), true);
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Index " + index + " is out of range for tab '" + tabId + "'"));
            return 0;
        }
    }

    /**
     * No permission is checked, so any source may view the contents of any tab, whatever its
     * TabPermission.
     */
    private static int listItems(CommandContext<CommandSourceStack> context) {
        String tabId = StringArgumentType.getString(context, "tabId");
        
        CustomTab tab = TabManager.getInstance().getTab(tabId);
        if (tab == null) {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }

        // A tab counts as empty only when both the plain list and the NBT list are empty; that
        // case returns 0.
        if (tab.getItems().isEmpty() && tab.getNbtItems().isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("Tab '" + tabId + "' has no items"), false);
            return 0;
        }

        context.getSource().sendSuccess(() -> 
                Component.literal("Items in tab '" + tabId + "' (" + tab.getItems().size() + " plain, " + tab.getNbtItems().size() + " NBT):"), false);

        // Plain entries are listed first, each as its resource location, for example "[plain]
        // minecraft:stone".
        for (ResourceLocation item : tab.getItems()) {
            context.getSource().sendSuccess(() -> Component.literal("  [plain] " + item), false);
        }
        // The numbers printed are positions in getNbtItems(), the same numbers removenbt expects.
        // For example, 3 plain and 2 NBT entries print three plain lines, then "nbt 0" and "nbt
        // 1", and the handler returns 5.
        for (int j = 0; j < tab.getNbtItems().size(); j++) {
            // The supplier lambda can only capture an effectively final variable, so the changing
            // loop counter j is copied into idx for each line.
            final int idx = j;
            context.getSource().sendSuccess(
                    () -> Component.literal("  [nbt " + idx + "] " + tab.getNbtItems().get(idx)), false);
        }

        // Returns the total of both lists, so 0 only occurs for an empty tab, and that case
        // already returned above.
        return tab.getItems().size() + tab.getNbtItems().size();
    }

    /**
     * Only the configured modify level is checked; unlike add, remove, addhand and removenbt, the
     * tab's own permission is not consulted, and no rejoin hint is sent.
     */
    private static int renameTab(CommandContext<CommandSourceStack> context) {
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        String tabId = StringArgumentType.getString(context, "tabId");
        String newName = StringArgumentType.getString(context, "newName");

        // Every false result from renameTab is reported as a missing tab.
        if (TabManager.getInstance().renameTab(tabId, newName)) {
            context.getSource().sendSuccess(() -> 
                    Component.literal("Renamed tab '" + tabId + "' to '" + newName + "'"), true);
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }
    }

    /**
     * Same permission rule as renameTab: the configured modify level only. The new icon is taken
     * as a resource location without checking that it names an item.
     */
    private static int setIcon(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        String tabId = StringArgumentType.getString(context, "tabId");
        ResourceLocation iconItem = ResourceLocationArgument.getId(context, "icon");

        // Every false result from setTabIcon is reported as a missing tab, and no sync is sent.
        if (TabManager.getInstance().setTabIcon(tabId, iconItem)) {
            context.getSource().sendSuccess(() -> 
                    Component.literal("Set icon for tab '" + tabId + "' to " + iconItem), true);
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }
    }

    /**
     * Only the configured modify level is checked, so a source with that level can change a tab to
     * a permission higher or lower than its own.
     */
    private static int setPermission(CommandContext<CommandSourceStack> context) {
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        String tabId = StringArgumentType.getString(context, "tabId");
        String permissionStr = StringArgumentType.getString(context, "permission");

        TabPermission permission;
        try {
            // Upper-casing lets input such as "op_level_2" match OP_LEVEL_2, and valueOf throws
            // IllegalArgumentException for any name that is not a constant, which is caught below.
            permission = TabPermission.valueOf(permissionStr.toUpperCase());
        } catch (IllegalArgumentException e) {
            // The options in this message are fixed text, kept apart from TabPermission.values(),
            // which feeds the suggestions.
            context.getSource().sendFailure(Component.literal(
                    "Invalid permission level. Valid options: EVERYONE, OP_LEVEL_2, OP_LEVEL_3, OP_LEVEL_4"));
            return 0;
        }

        // The permission text is parsed before the tab is looked up, so an invalid level is
        // reported even for an unknown tab ID.
        if (TabManager.getInstance().setTabPermission(tabId, permission)) {
            context.getSource().sendSuccess(() -> 
                    Component.literal("Set permission for tab '" + tabId + "' to " + permission.getDescription()), true);
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }
    }

    /**
     * Reload needs a fixed OP_LEVEL_4 rather than a level read from ModConfig, so changing the
     * config cannot lower this requirement.
     */
    private static int reload(CommandContext<CommandSourceStack> context) {
        if (!hasPermission(context.getSource(), TabPermission.OP_LEVEL_4)) {
            context.getSource().sendFailure(Component.literal("You don't have permission to reload"));
            return 0;
        }

        // Tabs are read again first, then the config; permission checks in later commands read the
        // new config values, and the sync below sends the reloaded tab list to all players.
        TabManager.getInstance().loadTabs();
        ModConfig.getInstance().loadConfig();
        
        context.getSource().sendSuccess(() -> 
                Component.literal("Reloaded custom tabs and configuration"), true);
        syncToAllPlayers(context.getSource());
        return 1;
    }

    /**
     * No permission is checked, and the handler always returns 1; the lines are fixed text and are
     * not built from the registered tree.
     */
    private static int help(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(() -> 
                Component.literal("=== Custom Tab Commands ===").withStyle(style -> style.withColor(0x00FFFF).withBold(true)), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab create <id> <displayName> <icon>").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - Create a new tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab delete <id>").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - Delete a tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab list").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - List all tabs").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab add <tabId> <item>").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - Add item to tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab remove <tabId> <item>").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - Remove item from tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab items <tabId>").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - List items in tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab rename <tabId> <newName>").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - Rename tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab seticon <tabId> <icon>").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - Set tab icon").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab setpermission <tabId> <permission>").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - Set tab permission").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab addhand <tabId>").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - Add held item (with NBT/enchants/name) to tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab removenbt <tabId> <index>").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - Remove NBT item by index").withStyle(style -> style.withColor(0xAAAAAA))), false);
        context.getSource().sendSuccess(() -> 
                Component.literal("/customtab reload").withStyle(style -> style.withColor(0xFFFF00))
                        .append(Component.literal(" - Reload tabs and config").withStyle(style -> style.withColor(0xAAAAAA))), false);
        return 1;
    }

    /**
     * Checks if a command source has the required permission level
     */
    private static boolean hasPermission(CommandSourceStack source, TabPermission permission) {
        // EVERYONE short-circuits without asking the source at all. Any other constant is turned
        // into an operator level by getRequiredOpLevel, and the source passes when its own level
        // is at least that level.
        if (permission == TabPermission.EVERYONE) {
            return true;
        }
        return source.hasPermission(permission.getRequiredOpLevel());
    }

    /**
     * Synchronizes tabs to all online players
     */
    private static void syncToAllPlayers(CommandSourceStack source) {
        // The manager's tabs are wrapped in a new ArrayList so the packet holds its own list,
        // though the CustomTab objects inside are the same ones. The whole tab set is sent on each
        // change, not only the tab that changed.
        SyncTabsPacket packet = new SyncTabsPacket(new ArrayList<>(TabManager.getInstance().getAllTabs()));
        // The packet goes to all players through ModNetworking, not only to the player who ran the
        // command.
        ModNetworking.sendToAllPlayers(packet);
    }
}
