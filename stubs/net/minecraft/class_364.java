// Stand-in for Minecraft's Element: something on a screen that takes focus, clicks and keys.
package net.minecraft;

public interface class_364 {
    boolean method_25370();

    void method_25365(boolean focused);

    boolean method_25402(class_11909 click, boolean doubled);

    boolean method_25404(class_11908 input);

    boolean method_25400(char chr, int modifiers);
}
