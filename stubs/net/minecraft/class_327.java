package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of Minecraft 1.20.1's TextRenderer (class_327) for running ModKeys here; not the game's
 * code. Every character is 6 wide and a line is 9 high.
 */
public class class_327 {
    private static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return CHAR_WIDTH * text.codePointCount(0, text.length());
    }

    public int method_30880(class_5481 text) {
        return method_1727(text.text);
    }

    /** trimToWidth: the longest head of the text that fits the width. */
    public String method_27523(String text, int width) {
        int fits = Math.max(0, width / CHAR_WIDTH);
        if (fits >= text.codePointCount(0, text.length())) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, fits));
    }

    /** wrapLines: breaks at the last space that fits, or inside a word that is too long. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        String rest = text.getString();
        while (method_1727(rest) > width) {
            String head = method_27523(rest, width);
            int space = head.lastIndexOf(' ');
            if (space > 0) {
                head = head.substring(0, space);
            } else if (head.isEmpty()) {
                head = rest.substring(0, rest.offsetByCodePoints(0, 1));
            }
            lines.add(new class_5481(head));
            rest = rest.substring(head.length()).stripLeading();
        }
        lines.add(new class_5481(rest));
        return lines;
    }
}
