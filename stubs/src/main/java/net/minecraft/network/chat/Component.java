// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/** Chat text: a literal with a style, followed by appended components. */
public class Component {
    private final String text;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component withStyle(UnaryOperator<Style> styler) {
        style = styler.apply(style);
        return this;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** The plain text, without styles. */
    public String getString() {
        StringBuilder result = new StringBuilder(text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }
}
