// Stand-in for Minecraft's SaveProperties: only the world's name.
package net.minecraft;

public interface class_5219 {
    String method_150();
}
