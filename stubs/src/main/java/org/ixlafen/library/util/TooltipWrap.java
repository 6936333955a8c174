// Stand-in for the maker's library TooltipWrap: adds a tooltip line, wrapped into several when it is long.
package org.ixlafen.library.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class TooltipWrap {
    /** Longest line in visible characters; § codes do not count. */
    public static final int MAX_LINE_CHARS = 50;

    private TooltipWrap() {}

    /**
     * A line that fits is added as it is. A longer one is split at spaces into lines of at most
     * MAX_LINE_CHARS; each following line starts with the § colour and format codes in force
     * where the previous one ended, so the colour carries on. A single word longer than a line is
     * cut.
     */
    public static void append(Consumer<Component> tooltip, Component line) {
        String text = line.getString();
        if (visibleLength(text) <= MAX_LINE_CHARS) {
            tooltip.accept(line);
            return;
        }
        for (String part : wrap(text)) {
            tooltip.accept(Component.literal(part));
        }
    }

    static List<String> wrap(String text) {
        List<String> lines = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        int currentVisible = 0;
        boolean hasWord = false;
        for (String word : text.split(" ", -1)) {
            int wordVisible = visibleLength(word);
            if (hasWord && currentVisible + 1 + wordVisible > MAX_LINE_CHARS) {
                current = nextLine(lines, current);
                currentVisible = 0;
                hasWord = false;
            }
            if (hasWord) {
                current.append(' ');
                currentVisible++;
            }
            // A word that alone is longer than the room left is cut into full lines.
            while (wordVisible > MAX_LINE_CHARS - currentVisible) {
                int cut = indexAfterVisible(word, MAX_LINE_CHARS - currentVisible);
                current.append(word, 0, cut);
                current = nextLine(lines, current);
                currentVisible = 0;
                word = word.substring(cut);
                wordVisible = visibleLength(word);
            }
            current.append(word);
            currentVisible += wordVisible;
            hasWord = true;
        }
        if (currentVisible > 0) lines.add(current.toString());
        return lines;
    }

    /** Ends the line and starts the next one with the codes in force at its end. */
    private static StringBuilder nextLine(List<String> lines, StringBuilder current) {
        lines.add(current.toString());
        return new StringBuilder(activeCodes(current.toString()));
    }

    private static int visibleLength(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '§' && i + 1 < s.length()) {
                i++;
            } else {
                n++;
            }
        }
        return n;
    }

    /** The index in s just after its first `visible` visible characters. */
    private static int indexAfterVisible(String s, int visible) {
        int n = 0;
        int i = 0;
        while (i < s.length() && n < visible) {
            if (s.charAt(i) == '§' && i + 1 < s.length()) {
                i += 2;
            } else {
                i++;
                n++;
            }
        }
        return i;
    }

    /** The codes in force at the end of s: the last colour, then the formats set after it. */
    private static String activeCodes(String s) {
        String colour = "";
        StringBuilder formats = new StringBuilder();
        for (int i = 0; i + 1 < s.length(); i++) {
            if (s.charAt(i) != '§') continue;
            char code = Character.toLowerCase(s.charAt(++i));
            if ((code >= '0' && code <= '9') || (code >= 'a' && code <= 'f')) {
                // A colour ends every format before it.
                colour = "§" + code;
                formats.setLength(0);
            } else if (code == 'r') {
                colour = "";
                formats.setLength(0);
            } else if (code >= 'k' && code <= 'o') {
                formats.append('§').append(code);
            }
        }
        return colour + formats;
    }
}
