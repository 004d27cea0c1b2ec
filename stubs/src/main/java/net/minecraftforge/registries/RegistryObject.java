// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/** An entry a DeferredRegister adds when the registry event runs. */
public class RegistryObject<T> {
    private final ResourceLocation id;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }
}
