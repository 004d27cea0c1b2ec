// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.chat.Component;

/** A count of an item with its data: data components by id, such as minecraft:custom_name. */
public final class ItemStack {
    private static final String CUSTOM_NAME = "minecraft:custom_name";
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** Writes id, count and the data as NBT; reading fails for an id that names no item. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) {
                return DataResult.error("Item must not be empty");
            }
            CompoundTag tag = new CompoundTag();
            tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
            tag.putInt("count", stack.count);
            if (!stack.components.isEmpty()) {
                tag.put("components", stack.components.copy());
            }
            return DataResult.success(ops.fromNbt(tag));
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            if (!(ops.toNbt(input) instanceof CompoundTag tag)) {
                return DataResult.error("Not a compound: " + input);
            }
            ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
            Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
            if (item == null) {
                return DataResult.error("Unknown item: " + tag.getString("id"));
            }
            // Any count is accepted here, zero and negatives too; the game's codec requires 1 to
            // 99.
            ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
            stack.components = tag.getCompound("components").copy();
            return DataResult.success(stack);
        }
    };

    private final Item item;
    private final int count;
    private CompoundTag components = new CompoundTag();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        // An empty stack gives null here, where the game returns air.
        return item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components = components.copy();
        return copy;
    }

    public void setHoverName(Component name) {
        // Only the plain text is stored, so colour and weight are lost; the game keeps the whole
        // styled name.
        components.putString(CUSTOM_NAME, name.getString());
    }

    /** The custom name when the stack has one, else the item's name. */
    public Component getHoverName() {
        return components.contains(CUSTOM_NAME) ? Component.literal(components.getString(CUSTOM_NAME)) : item.getDescription();
    }
}
