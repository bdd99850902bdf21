// Stand-in for Minecraft's Screen: a titled screen with its children; Escape closes it, clicks focus the child under them,
// keys and typed characters go to the focused child, render draws the children.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Escape closes the screen even when method_25421 returns false, which the game checks first, and
 * Tab moves no focus. Scrolling always returns false instead of reaching the child under the
 * mouse, and method_25394 draws only the children, with no background.
 */
public abstract class class_437 {
    private final class_2561 title;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    public class_310 field_22787;
    public class_327 field_22793;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_25440() {
        return this.title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        this.children.clear();
        this.drawables.clear();
        this.focused = null;
        this.method_25426();
    }

    protected void method_25426() {
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        this.children.add(child);
        this.drawables.add(child);
        return child;
    }

    protected void method_48265(class_364 element) {
        this.setFocused(element);
    }

    private void setFocused(class_364 element) {
        if (this.focused != null) {
            this.focused.method_25365(false);
        }
        this.focused = element;
        if (element != null) {
            element.method_25365(true);
        }
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : this.drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public boolean method_25404(class_11908 input) {
        if (input.method_74231()) {
            this.method_25419();
            return true;
        }
        return this.focused != null && this.focused.method_25404(input);
    }

    public boolean method_25400(char chr, int modifiers) {
        return this.focused != null && this.focused.method_25400(chr, modifiers);
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : this.children) {
            if (child.method_25402(click, doubled)) {
                this.setFocused(child);
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }
}
