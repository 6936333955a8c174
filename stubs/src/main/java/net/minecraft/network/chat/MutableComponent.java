// Stand-in for Minecraft's MutableComponent: a Component whose style can be changed.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final String text;
    private final String translationKey;
    private Style style = Style.EMPTY;

    /**
     * Unlike the game's component, this one keeps no siblings, so nothing can be appended.
     */
    MutableComponent(String text, String translationKey) {
        this.text = text;
        this.translationKey = translationKey;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        this.style = change.apply(this.style);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        return translationKey == null ? text : Language.translate(translationKey);
    }

    @Override
    public String toString() {
        return translationKey == null ? "literal{" + text + "}" : "translation{" + translationKey + "}";
    }
}
