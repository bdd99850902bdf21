// Stand-in for Minecraft's MessageIndicator: the system and chat-error kinds, compared with equals.
package net.minecraft;

public record class_7591(String loggedName) {
    public static class_7591 method_44751() {
        return new class_7591("System");
    }

    public static class_7591 method_53461() {
        return new class_7591("Chat Error");
    }
}
