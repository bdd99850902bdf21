// Stand-in for Minecraft's OrderedText: one line of text, ready to draw.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    String asString();
}
