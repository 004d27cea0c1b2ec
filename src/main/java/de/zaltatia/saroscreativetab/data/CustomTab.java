/*
 * Holds one custom creative tab: an id, display name, icon item id, permission level, and two item
 * lists, plain registry ids and full item stacks kept as SNBT strings. Stacks are encoded to SNBT
 * when added and decoded only when read back, both through a caller-supplied registry provider, so
 * entries that no longer decode are dropped at read time rather than at load. The tab round-trips
 * through CompoundTag and Gson JsonObject under the same keys, and both readers fall back to a
 * stone icon and OP_LEVEL_2 for unusable values. The list getters return copies, so changes must
 * go through the add, remove and clear methods.
 */
package de.zaltatia.saroscreativetab.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Represents a custom creative mode tab
 */
public class CustomTab {
    
    private final String id;
    private String displayName;
    private ResourceLocation iconItem;
    
    // Plain registry items
    private final List<ResourceLocation> items;
    /**
     * Unlike items, this list may hold duplicates, and removeNbtItem addresses entries by their
     * position in it.
     */
    private final List<String> nbtItems; // SNBT format items
    
    /**
     * Defaults to OP_LEVEL_2 in the constructor; both readers keep or restore that default when
     * the stored name is missing or unknown.
     */
    private TabPermission permission;
    
    public CustomTab(String id, String displayName, ResourceLocation iconItem) {
        this.id = id;
        this.displayName = displayName;
        this.iconItem = iconItem;
        this.items = new ArrayList<>();
        this.nbtItems = new ArrayList<>();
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
    
    // Item management
    public List<ResourceLocation> getItems() {
        // A fresh list each call, so edits to the result never reach the tab.
        return new ArrayList<>(items);
    }
    
    public List<String> getNbtItems() {
        return new ArrayList<>(nbtItems);
    }
    
    /**
     * Duplicates are rejected by a linear equals scan; the readers also go through here, so a
     * saved list of "minecraft:dirt" twice loads as one entry.
     */
    public void addItem(ResourceLocation item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }
    
    public void removeItem(ResourceLocation item) {
        items.remove(item);
    }
    
    public void clearItems() {
        items.clear();
    }
    
    /**
     * Returns false for an empty stack or when the codec cannot encode it; no duplicate check is
     * made, so adding the same stack twice stores it twice.
     */
    public boolean addNbtItem(ItemStack stack, HolderLookup.Provider registries) {
        if (stack.isEmpty()) return false;
        
        String snbt = itemStackToSnbt(stack, registries);
        if (snbt == null) return false;
        
        nbtItems.add(snbt);
        return true;
    }
    
    /**
     * Out-of-range indexes return false instead of throwing: with three entries, index 3 or -1
     * leaves the list unchanged.
     */
    public boolean removeNbtItem(int index) {
        if (index >= 0 && index < nbtItems.size()) {
            nbtItems.remove(index);
            return true;
        }
        return false;
    }
    
    public void clearNbtItems() {
        nbtItems.clear();
    }
    
    public TabPermission getPermission() {
        return permission;
    }
    
    public void setPermission(TabPermission permission) {
        this.permission = permission;
    }
    
    /**
     * Converts all ResourceLocation items to ItemStack list
     */
    public List<ItemStack> getItemStacks() {
        List<ItemStack> stacks = new ArrayList<>();
        for (ResourceLocation itemLoc : items) {
            Item item = ForgeRegistries.ITEMS.getValue(itemLoc);
            // Ids the registry does not hold are skipped rather than failing the list; for them it
            // answers air, not null.
            if (item != null && ForgeRegistries.ITEMS.containsKey(itemLoc)) {
                stacks.add(new ItemStack(item));
            }
        }
        return stacks;
    }
    
    /**
     * Converts NBT items back to ItemStacks
     */
    public List<ItemStack> getNbtItemStacks(HolderLookup.Provider registries) {
        List<ItemStack> stacks = new ArrayList<>();
        for (String snbt : nbtItems) {
            // Entries that fail to parse or decode come back EMPTY and are skipped, so the result
            // can be shorter than nbtItems; if entry 1 fails, position 1 of the result is entry 2,
            // not the entry removeNbtItem(1) would remove.
            ItemStack stack = snbtToItemStack(snbt, registries);
            if (!stack.isEmpty()) {
                stacks.add(stack);
            }
        }
        return stacks;
    }
    
    /**
     * Gets all items including NBT items
     */
    public List<ItemStack> getAllItemStacks(HolderLookup.Provider registries) {
        // Plain items come first, then NBT items; getItemStacks builds a new list, so appending to
        // it touches no shared state.
        List<ItemStack> stacks = getItemStacks();
        stacks.addAll(getNbtItemStacks(registries));
        return stacks;
    }
    
    /**
     * Gets the icon as an ItemStack
     */
    public ItemStack getIconStack() {
        Item item = ForgeRegistries.ITEMS.getValue(iconItem);
        // Only null is checked, without the containsKey test that getItemStacks uses, so an
        // unregistered icon id yields a stack of whatever the registry returns for it rather than
        // EMPTY.
        return item != null ? new ItemStack(item) : ItemStack.EMPTY;
    }
    
    // NBT Serialization
    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id);
        tag.putString("displayName", displayName);
        tag.putString("iconItem", iconItem.toString());
        // Stored by enum constant name, so renaming a constant makes previously saved tabs fall
        // back to OP_LEVEL_2 on load.
        tag.putString("permission", permission.name());
        
        ListTag itemsList = new ListTag();
        for (ResourceLocation item : items) {
            itemsList.add(StringTag.valueOf(item.toString()));
        }
        tag.put("items", itemsList);
        
        ListTag nbtItemsList = new ListTag();
        for (String snbt : nbtItems) {
            nbtItemsList.add(StringTag.valueOf(snbt));
        }
        tag.put("nbtItems", nbtItemsList);
        
        return tag;
    }
    
    public static CustomTab fromNBT(CompoundTag tag) {
        String id = tag.getString("id");
        String displayName = tag.getString("displayName");
        // An icon string that tryParse rejects becomes minecraft:stone, so the icon field is never
        // null after loading.
        ResourceLocation iconItem = ResourceLocation.tryParse(tag.getString("iconItem"));
        if (iconItem == null) {
            iconItem = ResourceLocation.fromNamespaceAndPath("minecraft", "stone");
        }
        
        CustomTab tab = new CustomTab(id, displayName, iconItem);
        
        // An absent key leaves the constructor default; an unknown name throws from valueOf and is
        // caught to set the same default.
        if (tag.contains("permission")) {
            try {
                tab.setPermission(TabPermission.valueOf(tag.getString("permission")));
            } catch (IllegalArgumentException e) {
                tab.setPermission(TabPermission.OP_LEVEL_2);
            }
        }
        
        if (tag.contains("items")) {
            // Requesting TAG_STRING keeps the list to string elements; ids that tryParse rejects
            // are skipped and repeated ids collapse inside addItem.
            ListTag itemsList = tag.getList("items", Tag.TAG_STRING);
            for (int i = 0; i < itemsList.size(); i++) {
                try {
                    ResourceLocation itemLoc = ResourceLocation.tryParse(itemsList.getString(i));
                    if (itemLoc != null) {
                        tab.addItem(itemLoc);
                    }
                } catch (Exception e) {
                    // Skip invalid items
                }
            }
        }
        
        if (tag.contains("nbtItems")) {
            ListTag nbtItemsList = tag.getList("nbtItems", Tag.TAG_STRING);
            for (int i = 0; i < nbtItemsList.size(); i++) {
                // SNBT strings are copied as stored, without parsing; bad ones are only discarded
                // later when getNbtItemStacks decodes them.
                tab.nbtItems.add(nbtItemsList.getString(i));
            }
        }
        
        return tab;
    }
    
    // JSON Serialization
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
        
        JsonArray nbtItemsArray = new JsonArray();
        for (String snbt : nbtItems) {
            nbtItemsArray.add(snbt);
        }
        json.add("nbtItems", nbtItemsArray);
        
        return json;
    }
    
    public static CustomTab fromJson(JsonObject json) {
        // Unlike fromNBT, these three keys are required: Gson's get returns null for an absent
        // member, and getAsString on that throws instead of falling back.
        String id = json.get("id").getAsString();
        String displayName = json.get("displayName").getAsString();
        ResourceLocation iconItem = ResourceLocation.tryParse(json.get("iconItem").getAsString());
        if (iconItem == null) {
            iconItem = ResourceLocation.fromNamespaceAndPath("minecraft", "stone");
        }
        
        CustomTab tab = new CustomTab(id, displayName, iconItem);
        
        if (json.has("permission")) {
            try {
                tab.setPermission(TabPermission.valueOf(json.get("permission").getAsString()));
            } catch (IllegalArgumentException e) {
                tab.setPermission(TabPermission.OP_LEVEL_2);
            }
        }
        
        if (json.has("items")) {
            JsonArray itemsArray = json.getAsJsonArray("items");
            for (int i = 0; i < itemsArray.size(); i++) {
                try {
                    ResourceLocation itemLoc = ResourceLocation.tryParse(itemsArray.get(i).getAsString());
                    if (itemLoc != null) {
                        tab.addItem(itemLoc);
                    }
                } catch (Exception e) {
                    // Skip invalid items
                }
            }
        }
        
        if (json.has("nbtItems")) {
            JsonArray nbtItemsArray = json.getAsJsonArray("nbtItems");
            for (int i = 0; i < nbtItemsArray.size(); i++) {
                // Written straight into the field rather than through addNbtItem, because entries
                // are already SNBT strings and no registry provider is at hand here.
                tab.nbtItems.add(nbtItemsArray.get(i).getAsString());
            }
        }
        
        return tab;
    }
    
    // Helper methods for NBT conversion
    private static String itemStackToSnbt(ItemStack stack, HolderLookup.Provider registries) {
        // Encodes with registry-aware NBT ops and renders the resulting tag as SNBT via toString;
        // a failed encode yields null, which addNbtItem treats as a rejection.
        return ItemStack.CODEC
                .encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), stack)
                .result()
                .map(Tag::toString)
                .orElse(null);
    }
    
    /**
     * Reverses itemStackToSnbt: a syntax error from TagParser and a codec decode failure both end
     * as EMPTY, which getNbtItemStacks filters out.
     */
    private static ItemStack snbtToItemStack(String snbt, HolderLookup.Provider registries) {
        try {
            Tag tag = TagParser.parseTag(snbt);
            return ItemStack.CODEC
                    .parse(registries.createSerializationContext(NbtOps.INSTANCE), tag)
                    .result()
                    .orElse(ItemStack.EMPTY);
        } catch (CommandSyntaxException e) {
            return ItemStack.EMPTY;
        }
    }
    
    @Override
    public String toString() {
        // Reports list sizes only, not the items themselves, and leaves out the icon and
        // permission.
        return "CustomTab{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                ", items=" + items.size() +
                ", nbtItems=" + nbtItems.size() +
                '}';
    }
}
