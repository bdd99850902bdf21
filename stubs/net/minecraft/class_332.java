// Stand-in for Minecraft's DrawContext: records each drawn text with its position; fills and scissors draw nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record DrawnText(String text, int x, int y) {
    }

    public final List<DrawnText> texts = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        this.method_35719(renderer, text.method_30937(), centerX, y, color);
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        this.method_35720(renderer, text.method_30937(), x, y, color);
    }

    public void method_35719(class_327 renderer, class_5481 text, int centerX, int y, int color) {
        this.method_35720(renderer, text, centerX - renderer.method_1727(text.asString()) / 2, y, color);
    }

    public void method_35720(class_327 renderer, class_5481 text, int x, int y, int color) {
        // The colour argument is ignored here, so only the text and position are recorded;
        // Minecraft draws the text in that colour.
        this.texts.add(new DrawnText(text.asString(), x, y));
    }
}
