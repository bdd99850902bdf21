// Stand-in for Minecraft's TextFieldWidget: text with a maximum length, a placeholder, a change listener,
// focus, and formatters used when it is drawn. Typing goes to the end of the text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The message argument is dropped, and method_1872 does nothing, since there is no cursor or
 * selection: Backspace (key 259) removes only the last character. Every typed character is taken,
 * including ones the game's field refuses, such as control characters, and no text predicate is
 * checked. Only the text or placeholder is drawn, with no border or background.
 */
public class class_342 implements class_364, class_4068 {
    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final List<class_11734> formatters = new ArrayList<>();
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> changedListener;
    private boolean focused;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @FunctionalInterface
    public interface class_11734 {
        class_5481 format(String string, int firstCharacterIndex);
    }

    public void method_73210(class_11734 formatter) {
        this.formatters.add(formatter);
    }

    public void method_1852(String text) {
        this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        if (this.changedListener != null) {
            this.changedListener.accept(this.text);
        }
    }

    public String method_1882() {
        return this.text;
    }

    public void method_1872(boolean shiftKeyPressed) {
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        this.method_1852(this.text);
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public boolean method_25370() {
        return this.focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        return click.comp_4798() >= this.x && click.comp_4798() < this.x + this.width
                && click.comp_4799() >= this.y && click.comp_4799() < this.y + this.height;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (!this.focused || input.method_74228() != 259 || this.text.isEmpty()) {
            return false;
        }
        this.method_1852(this.text.substring(0, this.text.length() - 1));
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!this.focused || this.text.length() >= this.maxLength) {
            return false;
        }
        this.method_1852(this.text + chr);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int textY = this.y + (this.height - this.textRenderer.field_2000) / 2;
        if (this.text.isEmpty() && !this.focused && this.placeholder != null) {
            context.method_27535(this.textRenderer, this.placeholder, this.x + 4, textY, 0xFF808080);
            return;
        }
        context.method_35720(this.textRenderer, this.format(), this.x + 4, textY, 0xFFE0E0E0);
    }

    /** The first formatter that gives a result formats the text, as in the game. */
    private class_5481 format() {
        for (class_11734 formatter : this.formatters) {
            class_5481 formatted = formatter.format(this.text, 0);
            if (formatted != null) {
                return formatted;
            }
        }
        return class_2561.method_43470(this.text).method_30937();
    }
}
