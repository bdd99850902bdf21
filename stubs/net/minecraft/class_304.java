// Stand-in for Minecraft's KeyBinding: counts the presses of its key; wasPressed takes one.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The input type given to the constructor is ignored, so presses match on the key code alone,
 * whatever the type.
 */
public class class_304 {
    public static final List<class_304> ALL = new ArrayList<>();

    public final String translationKey;
    public final int code;
    public final class_11900 category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public boolean method_1436() {
        if (this.timesPressed == 0) {
            return false;
        }
        this.timesPressed--;
        return true;
    }

    public static void onKeyPressed(int code) {
        for (class_304 binding : ALL) {
            if (binding.code == code) {
                binding.timesPressed++;
            }
        }
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }

        public class_2561 label() {
            return class_2561.method_43471("key.category." + this.id.namespace() + "." + this.id.path());
        }
    }
}
