// Stand-in for Minecraft's TextRenderer: a fixed font of 6 px per character and 9 px height.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Widths are six per character whatever the glyphs or styles, so method_27523 and method_1728
 * break text where the game's proportional font would not.
 */
public class class_327 {
    private static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int method_27525(class_5348 text) {
        return this.method_1727(text.getString());
    }

    public String method_27523(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHAR_WIDTH)));
    }

    /** Wraps at spaces; a word longer than a line is cut. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && this.method_1727(candidate) > maxWidth) {
                lines.add(class_2561.method_43470(line).method_30937());
                candidate = word;
            }
            while (this.method_1727(candidate) > maxWidth && maxWidth >= CHAR_WIDTH) {
                String part = this.method_27523(candidate, maxWidth);
                lines.add(class_2561.method_43470(part).method_30937());
                candidate = candidate.substring(part.length());
            }
            line = candidate;
        }
        lines.add(class_2561.method_43470(line).method_30937());
        return lines;
    }
}
