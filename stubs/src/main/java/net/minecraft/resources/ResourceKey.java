// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The id of an entry together with the id of the registry it belongs to. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return new ResourceKey<>(registryKey.location(), location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "root"), location);
    }
}
