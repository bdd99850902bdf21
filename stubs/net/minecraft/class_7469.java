// Stand-in for Minecraft's MessageSignatureData: FastLogin only names the type.
package net.minecraft;

public class class_7469 {
}
