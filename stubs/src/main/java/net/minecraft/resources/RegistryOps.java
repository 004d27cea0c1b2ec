// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;

/** A format together with the registries that values written in it may refer to. */
public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider registries;

    public RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        this.delegate = delegate;
        this.registries = registries;
    }

    @Override
    public T fromNbt(Tag tag) {
        return delegate.fromNbt(tag);
    }

    @Override
    public Tag toNbt(T value) {
        return delegate.toNbt(value);
    }
}
