// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.nbt;

/** An NBT value. toString() writes it as SNBT, which TagParser reads back. */
public interface Tag {
    byte TAG_INT = 3;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();

    Tag copy();

    default String getAsString() {
        return toString();
    }
}
