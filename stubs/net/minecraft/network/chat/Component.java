/*
 * Plain text only, without Minecraft's styles or translations.
 */
package net.minecraft.network.chat;

/** Stand-in for Minecraft's text component: plain text. */
public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return text;
    }
}
