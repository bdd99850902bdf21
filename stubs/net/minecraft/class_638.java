// Stand-in for Minecraft's ClientWorld: FastLogin only checks that there is one.
package net.minecraft;

public class class_638 {
}
