// Stand-in for Minecraft's KeyMapping: a named binding of one key, counting the clicks the input
// state delivers until the mod consumes them.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {

    /**
     * Every mapping ever created, so a key press reaches each mapping bound to that key.
     */
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;

    /**
     * The stand-in input has only a keyboard, so every mapping is a keyboard key.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    /**
     * Called by the input state when a key goes down.
     */
    public static void click(int key) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    /**
     * Takes one pending click, if any.
     */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return InputConstants.isKeyDown(key);
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(InputConstants.keyName(key));
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Group of mappings in the controls list.
     */
    public record Category(Identifier id) {

        private static final List<Category> REGISTERED = new ArrayList<>();

        public static Category register(Identifier id) {
            Category category = new Category(id);
            if (REGISTERED.contains(category)) {
                throw new IllegalArgumentException("Key category already registered: " + id);
            }
            REGISTERED.add(category);
            return category;
        }

        public static List<Category> registered() {
            return Collections.unmodifiableList(REGISTERED);
        }
    }
}
