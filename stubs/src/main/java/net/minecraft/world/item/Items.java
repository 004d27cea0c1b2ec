// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A handful of the game's items, registered under their minecraft: ids. */
public class Items {
    /**
     * This stub has only twelve items and no air; the game registers every item, air included.
     */
    public static final Item STONE = register("stone");
    public static final Item DIRT = register("dirt");
    public static final Item OAK_LOG = register("oak_log");
    public static final Item TORCH = register("torch");
    public static final Item APPLE = register("apple");
    public static final Item BREAD = register("bread");
    public static final Item DIAMOND = register("diamond");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item DIAMOND_SWORD = register("diamond_sword");
    public static final Item BOOK = register("book");
    public static final Item BARRIER = register("barrier");

    private static Item register(String path) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("minecraft", path), new Item());
    }
}
