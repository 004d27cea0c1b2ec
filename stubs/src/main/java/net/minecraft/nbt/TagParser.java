// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads SNBT: compounds, lists, quoted or plain strings and whole numbers. */
public class TagParser {
    private final StringReader reader;

    private TagParser(StringReader reader) {
        this.reader = reader;
    }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(new StringReader(text));
        parser.skipWhitespace();
        if (!parser.reader.canRead() || parser.reader.peek() != '{') {
            throw parser.reader.error("Expected '{'");
        }
        CompoundTag tag = parser.readCompound();
        parser.skipWhitespace();
        if (parser.reader.canRead()) {
            throw parser.reader.error("Unexpected trailing data");
        }
        return tag;
    }

    private Tag readValue() throws CommandSyntaxException {
        skipWhitespace();
        if (!reader.canRead()) {
            throw reader.error("Expected value");
        }
        char c = reader.peek();
        if (c == '{') {
            return readCompound();
        }
        // Typed arrays such as [I;1,2] are not read here, unlike in the game.
        if (c == '[') {
            return readList();
        }
        if (c == '"' || c == '\'') {
            return StringTag.valueOf(reader.readQuotedString());
        }
        String text = reader.readUnquotedString();
        if (text.isEmpty()) {
            throw reader.error("Expected value");
        }
        // Only plain whole numbers of up to nine digits become ints here; the game's parser takes
        // any value in int range and also reads decimals, suffixed numbers such as 3b, and true or
        // false as bytes.
        if (text.matches("-?\\d{1,9}")) {
            return IntTag.valueOf(Integer.parseInt(text));
        }
        return StringTag.valueOf(text);
    }

    private CompoundTag readCompound() throws CommandSyntaxException {
        CompoundTag tag = new CompoundTag();
        expect('{');
        skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            String key = reader.readString();
            if (key.isEmpty()) {
                throw reader.error("Expected key");
            }
            skipWhitespace();
            expect(':');
            tag.put(key, readValue());
            if (!readSeparator()) {
                break;
            }
        }
        expect('}');
        return tag;
    }

    private ListTag readList() throws CommandSyntaxException {
        ListTag list = new ListTag();
        expect('[');
        skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            Tag element = readValue();
            if (list.size() > 0 && element.getId() != list.getElementType()) {
                throw reader.error("Can't insert a tag of type " + element.getId() + " into a list of type " + list.getElementType());
            }
            list.add(element);
            if (!readSeparator()) {
                break;
            }
        }
        expect(']');
        return list;
    }

    private boolean readSeparator() {
        skipWhitespace();
        if (reader.canRead() && reader.peek() == ',') {
            reader.skip();
            skipWhitespace();
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWhitespace();
        if (!reader.canRead() || reader.peek() != c) {
            throw reader.error("Expected '" + c + "'");
        }
        reader.skip();
    }

    private void skipWhitespace() {
        while (reader.canRead() && Character.isWhitespace(reader.peek())) {
            reader.skip();
        }
    }
}
