// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.network;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;

/** A packet's bytes: written at the end, read from the front. NBT travels as length-prefixed SNBT. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readerIndex;

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        byte[] bytes = tag == null ? new byte[0] : tag.toString().getBytes(StandardCharsets.UTF_8);
        written.writeBytes(ByteBuffer.allocate(4).putInt(tag == null ? -1 : bytes.length).array());
        written.writeBytes(bytes);
        return this;
    }

    public CompoundTag readNbt() {
        ByteBuffer buffer = ByteBuffer.wrap(written.toByteArray());
        buffer.position(readerIndex);
        int length = buffer.getInt();
        readerIndex += 4 + Math.max(length, 0);
        if (length < 0) {
            return null;
        }
        try {
            return TagParser.parseTag(new String(buffer.array(), buffer.position(), length, StandardCharsets.UTF_8));
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException("Malformed NBT in packet: " + e.getMessage(), e);
        }
    }
}
