// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface IForgeRegistry<V> {

    /** The entry with this id, or null when there is none. */
    V getValue(ResourceLocation key);

    /** Whether an entry has this id. */
    default boolean containsKey(ResourceLocation key) {
        return getValue(key) != null;
    }
}
