// Stand-in for DataFixerUpper (stubs/), written for this project; not Mojang's code.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

/**
 * A format that values are written in. The stand-in game writes everything as NBT, so an ops only
 * converts between its own value type and NBT tags.
 */
public interface DynamicOps<T> {
    T fromNbt(Tag tag);

    Tag toNbt(T value);
}
