/*
 * Holds one creative tab definition: a fixed id, a display name, an icon item id, an ordered list
 * of distinct item ids and a permission level. It converts to and from NBT and JSON using the same
 * key names. Both readers fall back to a stone icon and OP_LEVEL_2 when a stored value cannot be
 * read. Item ids become ItemStacks through the Forge item registry only when the stacks are asked
 * for, so ids of items that are not registered stay stored but produce no stack.
 */
package de.zaltatia.saroscreativetab.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class CustomTab {
    private final String id;
    private String displayName;
    private ResourceLocation iconItem;
    /**
     * Kept in insertion order; addItem keeps entries distinct, so the order is that of each id's
     * first addition.
     */
    private final List<ResourceLocation> items;
    private TabPermission permission;

    public CustomTab(String id, String displayName, ResourceLocation iconItem) {
        this.id = id;
        this.displayName = displayName;
        this.iconItem = iconItem;
        this.items = new ArrayList<>();
        // New tabs default to operator level 2; the readers overwrite this only when a valid
        // permission name is stored.
        this.permission = TabPermission.OP_LEVEL_2;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ResourceLocation getIconItem() {
        return iconItem;
    }

    public void setIconItem(ResourceLocation iconItem) {
        this.iconItem = iconItem;
    }

    public List<ResourceLocation> getItems() {
        // Returns a copy, so callers cannot change the stored list; changes go only through
        // addItem, removeItem and clearItems.
        return new ArrayList<>(items);
    }

    public void addItem(ResourceLocation item) {
        // Adding an id that is already present does nothing: adding a, b, a leaves [a, b].
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void removeItem(ResourceLocation item) {
        // Removing an id that is not in the list leaves it unchanged.
        items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    public TabPermission getPermission() {
        return permission;
    }

    public void setPermission(TabPermission permission) {
        this.permission = permission;
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id);
        tag.putString("displayName", displayName);
        // Written in ResourceLocation's namespace:path text form, which tryParse reads back when
        // loading.
        tag.putString("iconItem", iconItem.toString());
        // Stored by enum constant name, so the readers can only restore a value whose name matches
        // a current constant; any other value becomes OP_LEVEL_2.
        tag.putString("permission", permission.name());

        ListTag itemsList = new ListTag();
        for (ResourceLocation item : items) {
            itemsList.add(StringTag.valueOf(item.toString()));
        }
        tag.put("items", itemsList);

        return tag;
    }

    public static CustomTab fromNBT(CompoundTag tag) {
        String id = tag.getString("id");
        String displayName = tag.getString("displayName");
        // tryParse returns null for text that is not a valid resource location, which triggers the
        // stone fallback.
        ResourceLocation iconItem = ResourceLocation.tryParse(tag.getString("iconItem"));
        if (iconItem == null) {
            iconItem = ResourceLocation.fromNamespaceAndPath("minecraft", "stone");
        }

        CustomTab customTab = new CustomTab(id, displayName, iconItem);

        // Without this key the constructor's OP_LEVEL_2 default stays.
        if (tag.contains("permission")) {
            try {
                customTab.setPermission(TabPermission.valueOf(tag.getString("permission")));
            } catch (IllegalArgumentException e) {
                customTab.setPermission(TabPermission.OP_LEVEL_2);
            }
        }

        if (tag.contains("items")) {
            // Entries that do not parse are skipped, and repeats collapse through addItem.
            ListTag itemsList = tag.getList("items", Tag.TAG_STRING);
            for (int i = 0; i < itemsList.size(); i++) {
                try {
                    ResourceLocation itemLoc = ResourceLocation.tryParse(itemsList.getString(i));
                    if (itemLoc != null) {
                        customTab.addItem(itemLoc);
                    }
                } catch (Exception ignored) {

                }
            }
        }

        return customTab;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("displayName", displayName);
        json.addProperty("iconItem", iconItem.toString());
        json.addProperty("permission", permission.name());

        JsonArray itemsArray = new JsonArray();
        for (ResourceLocation item : items) {
            itemsArray.add(item.toString());
        }
        json.add("items", itemsArray);

        return json;
    }

    public static CustomTab fromJson(JsonObject json) {
        // A missing id or displayName makes get return null and getAsString throw;
        // TabManager.loadTabs catches this and skips that entry.
        String id = json.get("id").getAsString();
        String displayName = json.get("displayName").getAsString();
        ResourceLocation iconItem = ResourceLocation.tryParse(json.get("iconItem").getAsString());
        if (iconItem == null) {
            iconItem = ResourceLocation.fromNamespaceAndPath("minecraft", "stone");
        }

        CustomTab customTab = new CustomTab(id, displayName, iconItem);

        if (json.has("permission")) {
            try {
                customTab.setPermission(TabPermission.valueOf(json.get("permission").getAsString()));
            } catch (IllegalArgumentException e) {
                customTab.setPermission(TabPermission.OP_LEVEL_2);
            }
        }

        if (json.has("items")) {
            JsonArray itemsArray = json.getAsJsonArray("items");
            for (int i = 0; i < itemsArray.size(); i++) {
                try {
                    // An element that is not a string primitive makes getAsString throw, and the
                    // catch below skips it the same way as an unparseable id.
                    ResourceLocation itemLoc = ResourceLocation.tryParse(itemsArray.get(i).getAsString());
                    if (itemLoc != null) {
                        customTab.addItem(itemLoc);
                    }
                } catch (Exception ignored) {

                }
            }
        }

        return customTab;
    }

    public ItemStack getIconStack() {
        // Unlike getItemStacks, this does not check the registry key and returns EMPTY only when
        // the lookup gives null.
        Item item = ForgeRegistries.ITEMS.getValue(iconItem);
        if (item != null) {
            return new ItemStack(item);
        }
        return ItemStack.EMPTY;
    }

    public List<ItemStack> getItemStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (ResourceLocation itemLoc : items) {
            Item item = ForgeRegistries.ITEMS.getValue(itemLoc);
            // The item registry answers air for an id it does not hold, so the key is checked too.
            if (item != null && ForgeRegistries.ITEMS.containsKey(itemLoc)) {
                // Each entry becomes a single-item stack, one per stored id, in list order.
                stacks.add(new ItemStack(item));
            }
        }
        return stacks;
    }

    @Override
    public String toString() {
        // Only the item count is printed, not the ids.
        return "CustomTab{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                ", items=" + items.size() +
                '}';
    }
}
