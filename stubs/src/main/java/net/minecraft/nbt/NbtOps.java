// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

/** Writes values as NBT tags. */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override
    public Tag fromNbt(Tag tag) {
        return tag;
    }

    @Override
    public Tag toNbt(Tag value) {
        return value;
    }
}
