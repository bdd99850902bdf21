// Stand-in for Minecraft's KeyInput: a GLFW key code.
package net.minecraft;

public record class_11908(int key) {
    public int method_74228() {
        return this.key;
    }

    public boolean method_74230() {
        return this.key == 257 || this.key == 335;
    }

    public boolean method_74231() {
        return this.key == 256;
    }
}
