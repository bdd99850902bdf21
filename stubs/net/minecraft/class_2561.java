// Stand-in for Minecraft's Text: literal or translatable text, read through the loaded language.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null);
    }

    default class_5481 method_30937() {
        String string = this.getString();
        return () -> string;
    }
}
