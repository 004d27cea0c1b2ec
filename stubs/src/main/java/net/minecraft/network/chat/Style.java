// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.network.chat;

/** Colour (an RGB value, or null for the default) and weight of chat text. */
public record Style(Integer color, boolean bold) {
    public static final Style EMPTY = new Style(null, false);

    public Style withColor(int rgb) {
        return new Style(rgb, bold);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold);
    }
}
