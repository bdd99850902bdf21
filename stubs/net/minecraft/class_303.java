// Stand-in for Minecraft's ChatHudLine record: its content and indicator.
package net.minecraft;

public record class_303(class_2561 comp_893, class_7591 comp_894) {
}
