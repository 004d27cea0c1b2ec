// Stand-in for Brigadier (stubs/), written for this project; not Mojang's code.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads a command line token by token. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message, string, cursor);
    }

    /** Reads up to the next space. */
    public String readWord() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        char quote = peek();
        int start = cursor;
        skip();
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            // Any character after a backslash is taken literally here; Brigadier accepts only the
            // quote or a backslash after it and throws for anything else.
            if (c == '\\' && canRead()) {
                result.append(string.charAt(cursor++));
            } else if (c == quote) {
                return result.toString();
            } else {
                result.append(c);
            }
        }
        cursor = start;
        throw error("Unclosed quoted string");
    }

    /** A quoted string when it starts with a quote, else an unquoted word. */
    public String readString() throws CommandSyntaxException {
        return canRead() && (peek() == '"' || peek() == '\'') ? readQuotedString() : readUnquotedString();
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        // Only digits and minus are read; Brigadier also reads dots, so 1.5 fails there as an
        // invalid integer, while here reading stops at the dot.
        while (canRead() && (Character.isDigit(peek()) || peek() == '-')) {
            cursor++;
        }
        String number = string.substring(start, cursor);
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error(number.isEmpty() ? "Expected integer" : "Invalid integer '" + number + "'");
        }
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }
}
