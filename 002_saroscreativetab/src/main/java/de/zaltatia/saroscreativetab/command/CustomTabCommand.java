/*
 * Registers the /customtab command tree with Brigadier and implements each subcommand as a static
 * handler. A handler reads its arguments from the context, checks access, calls the TabManager
 * singleton and reports back to the command source. Handlers that change tabs work in this order:
 * access check, argument read, manager call, chat feedback, then syncToAllPlayers, which sends
 * every player a SyncTabsPacket holding a list of all tabs. Access levels come from ModConfig or
 * from a tab's own TabPermission, and hasPermission resolves them. Handlers return 0 when they
 * stop early and 1 or a count otherwise, and Brigadier passes that back as the command result.
 */
package de.zaltatia.saroscreativetab.command;

import com.mojang.brigadier.CommandDispatcher;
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
import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class CustomTabCommand {
    
    /**
     * The manager is asked for its current ids on every suggestion request, so tabs created or
     * deleted since registration appear or vanish without registering the tree again. These are
     * only hints, since the word argument accepts any id, so each handler still checks whether the
     * tab exists.
     */
    private static final SuggestionProvider<CommandSourceStack> TAB_SUGGESTIONS = (context, builder) -> {
        TabManager.getInstance().getTabIds().forEach(builder::suggest);
        return builder.buildFuture();
    };
    
    /**
     * Offers every constant name of TabPermission in declaration order. setPermission upper-cases
     * the input before valueOf, so a typed lower-case name such as "everyone" also resolves, to
     * EVERYONE.
     */
    private static final SuggestionProvider<CommandSourceStack> PERMISSION_SUGGESTIONS = (context, builder) -> {
        for (TabPermission permission : TabPermission.values()) {
            builder.suggest(permission.name());
        }
        return builder.buildFuture();
    };
    
    /**
     * The registered item ids that match what is typed are offered, but these are only hints.
     * ResourceLocationArgument.id() accepts any well-formed id, registered or not.
     */
    private static final SuggestionProvider<CommandSourceStack> ITEM_SUGGESTIONS = (context, builder) -> {
        // suggestResource filters the item registry keys against the partial text in the builder,
        // and the key set is read again on each request.
        return SharedSuggestionProvider.suggestResource(BuiltInRegistries.ITEM.keySet(), builder);
    };

    /**
     * No .requires is set on the root or on any branch, so every caller can reach every subcommand
     * and all access control happens inside the handlers. Intermediate nodes have no executes, so
     * an incomplete line such as "/customtab create foo" is rejected by Brigadier as incomplete
     * and never reaches a handler.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Ids use StringArgumentType.word(), which stops at the first space. displayName and
        // newName use string(), which also takes a quoted phrase, so "My Tab" with its quotes
        // gives a two-word name. Icons and items parse as resource locations.
        dispatcher.register(Commands.literal("customtab")
                // Tab Management
                .then(Commands.literal("create")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .then(Commands.argument("displayName", StringArgumentType.string())
                                        .then(Commands.argument("icon", ResourceLocationArgument.id())
                                                .suggests(ITEM_SUGGESTIONS)
                                                .executes(CustomTabCommand::createTab)))))
                
                .then(Commands.literal("delete")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(CustomTabCommand::deleteTab)))
                
                .then(Commands.literal("list")
                        .executes(CustomTabCommand::listTabs))
                
                // Item Management
                .then(Commands.literal("add")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("item", ResourceLocationArgument.id())
                                        .suggests(ITEM_SUGGESTIONS)
                                        .executes(CustomTabCommand::addItem))))
                
                .then(Commands.literal("remove")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("item", ResourceLocationArgument.id())
                                        .suggests(ITEM_SUGGESTIONS)
                                        .executes(CustomTabCommand::removeItem))))
                
                .then(Commands.literal("items")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .executes(CustomTabCommand::listItems)))
                
                // Tab Modification
                .then(Commands.literal("rename")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("newName", StringArgumentType.string())
                                        .executes(CustomTabCommand::renameTab))))
                
                .then(Commands.literal("seticon")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("icon", ResourceLocationArgument.id())
                                        .suggests(ITEM_SUGGESTIONS)
                                        .executes(CustomTabCommand::setIcon))))
                
                .then(Commands.literal("setpermission")
                        .then(Commands.argument("tabId", StringArgumentType.word())
                                .suggests(TAB_SUGGESTIONS)
                                .then(Commands.argument("permission", StringArgumentType.word())
                                        .suggests(PERMISSION_SUGGESTIONS)
                                        .executes(CustomTabCommand::setPermission))))
                
                // Admin
                .then(Commands.literal("reload")
                        .executes(CustomTabCommand::reload))
                
                .then(Commands.literal("help")
                        .executes(CustomTabCommand::help))
        );
    }

    // Command implementations

    private static int createTab(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The configured create permission is checked before any argument is read, so a denied
        // caller learns nothing about whether the id is already taken.
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getCreateTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to create tabs"));
            return 0;
        }

        String id = StringArgumentType.getString(context, "id");
        String displayName = StringArgumentType.getString(context, "displayName");
        // Parsing fills in the default namespace when none is typed, so "stone" arrives as
        // minecraft:stone. The id is not checked against the item registry here.
        ResourceLocation iconItem = ResourceLocationArgument.getId(context, "icon");

        // Any false from the manager is reported as a duplicate id, so any other refusal reason
        // would share that message.
        if (TabManager.getInstance().createTab(id, displayName, iconItem)) {
            // The true flag also echoes the message to other operators and the server log. The
            // rejoin hint that follows uses false, so only the caller sees it.
            context.getSource().sendSuccess(
                () -> Component.literal("Created custom tab: " + displayName)
                    .withStyle(style -> style.withColor(0x00FF00)),
                true
            );
            context.getSource().sendSuccess(
                () -> Component.literal("Please rejoin the world to see the changes!")
                    .withStyle(style -> style.withColor(0xFFAA00)),
                false
            );
            // The sync runs after the manager has changed, so the packet carries the new tab. It
            // is skipped on failure, and clients then keep their previous list.
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Tab with ID '" + id + "' already exists"));
            return 0;
        }
    }

    /**
     * Gated only by the configured delete permission. The tab's own permission is not consulted.
     */
    private static int deleteTab(CommandContext<CommandSourceStack> context) {
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getDeleteTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to delete tabs"));
            return 0;
        }

        String id = StringArgumentType.getString(context, "id");

        // A false result is always reported as "not found", whatever the manager's reason.
        if (TabManager.getInstance().deleteTab(id)) {
            context.getSource().sendSuccess(
                () -> Component.literal("Deleted custom tab: " + id)
                    .withStyle(style -> style.withColor(0x00FF00)),
                true
            );
            context.getSource().sendSuccess(
                () -> Component.literal("Please rejoin the world to see the changes!")
                    .withStyle(style -> style.withColor(0xFFAA00)),
                false
            );
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Tab '" + id + "' not found"));
            return 0;
        }
    }

    /**
     * No permission check, so any source can list. The return value is the tab count, for example
     * 3 tabs give 3 and an empty manager gives 0, even though that case sends a success message.
     */
    private static int listTabs(CommandContext<CommandSourceStack> context) {
        Collection<CustomTab> tabs = TabManager.getInstance().getAllTabs();

        if (tabs.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("No custom tabs created"), false);
            return 0;
        }

        context.getSource().sendSuccess(() -> Component.literal("Custom Tabs (" + tabs.size() + "):"), false);
        // The enhanced-for variable is effectively final, so each deferred message lambda captures
        // its own tab rather than the last one.
        for (CustomTab tab : tabs) {
            // Each line reads like "  - ores: \"Ores\" (5 items, <description>)", where the
            // description text comes from the tab's TabPermission.
            context.getSource().sendSuccess(
                () -> Component.literal("  - " + tab.getId() + ": \"" + tab.getDisplayName() + "\" (" + 
                        tab.getItems().size() + " items, " + tab.getPermission().getDescription() + ")"),
                false
            );
        }

        return tabs.size();
    }

    /**
     * Add and remove check the tab's own permission and the configured modify permission. The tab
     * must therefore be looked up first, and an unknown id fails before any access check.
     */
    private static int addItem(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // The tab id is read and resolved first because the access check below needs the tab's own
        // permission.
        String tabId = StringArgumentType.getString(context, "tabId");
        CustomTab tab = TabManager.getInstance().getTab(tabId);

        if (tab == null) {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }

        // Both gates must pass, the tab's own level first and then the configured modify level. A
        // caller who meets only one of them is refused, and the message tells them which one
        // failed.
        if (!hasPermission(context.getSource(), tab.getPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify this tab"));
            return 0;
        }

        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        // The item argument is read only after all checks pass, so a denied caller never reaches
        // the manager.
        ResourceLocation itemLoc = ResourceLocationArgument.getId(context, "item");

        // A false result returns 0 with no message. The unknown-tab case was already reported
        // above, so this path covers any other refusal by the manager.
        if (TabManager.getInstance().addItemToTab(tabId, itemLoc)) {
            context.getSource().sendSuccess(
                () -> Component.literal("Added " + itemLoc + " to tab " + tabId)
                    .withStyle(style -> style.withColor(0x00FF00)),
                true
            );
            context.getSource().sendSuccess(
                () -> Component.literal("Please rejoin the world to see the changes!")
                    .withStyle(style -> style.withColor(0xFFAA00)),
                false
            );
            // The sync follows the success feedback, so clients receive the list that includes the
            // new item.
            syncToAllPlayers(context.getSource());
            return 1;
        }

        return 0;
    }

    /**
     * Follows the same order as addItem: resolve the tab, check its own permission, check the
     * configured modify permission, then read the item.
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

        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        ResourceLocation itemLoc = ResourceLocationArgument.getId(context, "item");

        // As with adding, a false result returns 0 silently, and the feedback and sync run only on
        // success.
        if (TabManager.getInstance().removeItemFromTab(tabId, itemLoc)) {
            context.getSource().sendSuccess(
                () -> Component.literal("Removed " + itemLoc + " from tab " + tabId)
                    .withStyle(style -> style.withColor(0x00FF00)),
                true
            );
            context.getSource().sendSuccess(
                () -> Component.literal("Please rejoin the world to see the changes!")
                    .withStyle(style -> style.withColor(0xFFAA00)),
                false
            );
            syncToAllPlayers(context.getSource());
            return 1;
        }

        return 0;
    }

    /**
     * No permission check. The return value is the item count, with 0 for both an unknown tab and
     * an empty one.
     */
    private static int listItems(CommandContext<CommandSourceStack> context) {
        String tabId = StringArgumentType.getString(context, "tabId");
        CustomTab tab = TabManager.getInstance().getTab(tabId);

        if (tab == null) {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }

        // Empty and unknown tabs both return 0 but give different feedback: a plain success
        // message here and a failure message above.
        if (tab.getItems().isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("Tab '" + tabId + "' has no items"), false);
            return 0;
        }

        context.getSource().sendSuccess(
            () -> Component.literal("Items in tab '" + tabId + "' (" + tab.getItems().size() + "):"),
            false
        );
        // Items are printed in the order the tab's collection iterates them, each as its full
        // namespace:path string.
        for (ResourceLocation item : tab.getItems()) {
            context.getSource().sendSuccess(
                () -> Component.literal("  - " + item.toString()),
                false
            );
        }

        // The collection is read again for the count, so the result matches the header's size.
        return tab.getItems().size();
    }

    /**
     * Only the configured modify permission is checked. Unlike add and remove, the tab's own
     * permission is not consulted, and no rejoin hint is sent.
     */
    private static int renameTab(CommandContext<CommandSourceStack> context) {
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        String tabId = StringArgumentType.getString(context, "tabId");
        String newName = StringArgumentType.getString(context, "newName");

        // The same false result covers every refusal and is reported as "not found".
        if (TabManager.getInstance().renameTab(tabId, newName)) {
            context.getSource().sendSuccess(
                () -> Component.literal("Renamed tab '" + tabId + "' to '" + newName + "'"),
                true
            );
            // Renaming still syncs, so clients receive the new display name in the packet.
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }
    }

    /**
     * Shares renameTab's gating: the configured modify permission only, checked before either
     * argument is read.
     */
    private static int setIcon(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        if (!hasPermission(context.getSource(), ModConfig.getInstance().getModifyTabPermission())) {
            context.getSource().sendFailure(Component.literal("You don't have permission to modify tabs"));
            return 0;
        }

        String tabId = StringArgumentType.getString(context, "tabId");
        // Like create, the icon is taken as any well-formed id, with no registry check in this
        // method.
        ResourceLocation iconItem = ResourceLocationArgument.getId(context, "icon");

        if (TabManager.getInstance().setTabIcon(tabId, iconItem)) {
            context.getSource().sendSuccess(
                () -> Component.literal("Set icon for tab '" + tabId + "' to " + iconItem),
                true
            );
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }
    }

    /**
     * The permission name is a free word rather than an enum argument, so it is validated here by
     * hand after the access check.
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
            // valueOf needs an exact constant name after upper-casing, for example "everyone"
            // becomes EVERYONE. Anything else throws IllegalArgumentException, which the catch
            // turns into a failure message.
            permission = TabPermission.valueOf(permissionStr.toUpperCase());
        } catch (IllegalArgumentException e) {
            // This list is a fixed string, separate from TabPermission.values(), which
            // PERMISSION_SUGGESTIONS reads. If constants change, this text must be edited to
            // match.
            context.getSource().sendFailure(Component.literal("Invalid permission level. Valid options: EVERYONE, OP_LEVEL_2, OP_LEVEL_3, OP_LEVEL_4"));
            return 0;
        }

        // The parsed permission reaches the manager only after a valid name, so an unknown tab is
        // reported only once the name has parsed.
        if (TabManager.getInstance().setTabPermission(tabId, permission)) {
            context.getSource().sendSuccess(
                () -> Component.literal("Set permission for tab '" + tabId + "' to " + permission.getDescription()),
                true
            );
            syncToAllPlayers(context.getSource());
            return 1;
        } else {
            context.getSource().sendFailure(Component.literal("Tab '" + tabId + "' not found"));
            return 0;
        }
    }

    /**
     * The level here is the fixed OP_LEVEL_4 constant, not a ModConfig value, so configuration
     * cannot change who may reload.
     */
    private static int reload(CommandContext<CommandSourceStack> context) {
        if (!hasPermission(context.getSource(), TabPermission.OP_LEVEL_4)) {
            context.getSource().sendFailure(Component.literal("You don't have permission to reload"));
            return 0;
        }

        // Tabs load before the config, and the sync afterwards sends players the freshly loaded
        // tabs.
        TabManager.getInstance().loadTabs();
        ModConfig.getInstance().loadConfig();
        context.getSource().sendSuccess(() -> Component.literal("Reloaded custom tabs and configuration"), true);
        syncToAllPlayers(context.getSource());
        return 1;
    }

    /**
     * No permission check. The listing is a fixed set of messages that does not check the caller's
     * rights and does not include the help command itself.
     */
    private static int help(CommandContext<CommandSourceStack> context) {
        context.getSource().sendSuccess(
            () -> Component.literal("=== Custom Tab Commands ===")
                .withStyle(style -> style.withColor(0x00FFFF).withBold(true)),
            false
        );
        
        // Each entry is a yellow usage part with a grey description appended as a sibling
        // component, so the two colours stay separate within one chat line.
        context.getSource().sendSuccess(() -> Component.literal("/customtab create <id> <displayName> <icon>")
            .withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal(" - Create a new tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        
        context.getSource().sendSuccess(() -> Component.literal("/customtab delete <id>")
            .withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal(" - Delete a tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        
        context.getSource().sendSuccess(() -> Component.literal("/customtab list")
            .withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal(" - List all tabs").withStyle(style -> style.withColor(0xAAAAAA))), false);
        
        context.getSource().sendSuccess(() -> Component.literal("/customtab add <tabId> <item>")
            .withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal(" - Add item to tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        
        context.getSource().sendSuccess(() -> Component.literal("/customtab remove <tabId> <item>")
            .withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal(" - Remove item from tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        
        context.getSource().sendSuccess(() -> Component.literal("/customtab items <tabId>")
            .withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal(" - List items in tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        
        context.getSource().sendSuccess(() -> Component.literal("/customtab rename <tabId> <newName>")
            .withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal(" - Rename tab").withStyle(style -> style.withColor(0xAAAAAA))), false);
        
        context.getSource().sendSuccess(() -> Component.literal("/customtab seticon <tabId> <icon>")
            .withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal(" - Set tab icon").withStyle(style -> style.withColor(0xAAAAAA))), false);
        
        context.getSource().sendSuccess(() -> Component.literal("/customtab setpermission <tabId> <permission>")
            .withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal(" - Set tab permission").withStyle(style -> style.withColor(0xAAAAAA))), false);
        
        context.getSource().sendSuccess(() -> Component.literal("/customtab reload")
            .withStyle(style -> style.withColor(0xFFFF00))
            .append(Component.literal(" - Reload tabs and config").withStyle(style -> style.withColor(0xAAAAAA))), false);
        
        // Always returns 1, since help has no failure path.
        return 1;
    }

    /**
     * EVERYONE passes at once without consulting the source. Any other level maps to an op level
     * that the source must meet or exceed, so with a required level of 3 a source at level 2 fails
     * and one at level 4 passes.
     */
    private static boolean hasPermission(CommandSourceStack source, TabPermission permission) {
        if (permission == TabPermission.EVERYONE) {
            return true;
        }
        return source.hasPermission(permission.getRequiredOpLevel());
    }

    /**
     * The tabs are copied into a new ArrayList, so the packet holds its own list rather than the
     * manager's collection. The tab objects inside are the same instances. The whole set goes out
     * on every change, not just the tab that changed.
     */
    private static void syncToAllPlayers(CommandSourceStack source) {
        SyncTabsPacket packet = new SyncTabsPacket(new ArrayList<>(TabManager.getInstance().getAllTabs()));
        ModNetworking.sendToAllPlayers(packet);
    }
}
