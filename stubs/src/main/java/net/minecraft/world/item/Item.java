// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class Item {

    /** The item's name, made from its registry id: minecraft:diamond_sword is "Diamond Sword". */
    public Component getDescription() {
        return Component.literal(Arrays.stream(BuiltInRegistries.ITEM.getKey(this).getPath().split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }
}
