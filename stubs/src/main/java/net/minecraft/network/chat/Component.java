// Stand-in for Minecraft's Component: a piece of chat text, either literal or a translation key.
package net.minecraft.network.chat;

public interface Component {

    /** The plain text; a translation key is looked up in the en_us lang files on the classpath. */
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
