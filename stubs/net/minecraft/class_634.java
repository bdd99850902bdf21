// Stand-in for Minecraft's ClientPlayNetworkHandler: what it sends reaches the stand-in server, which prints it.
package net.minecraft;

public class class_634 {
    private final class_642 serverInfo;

    public class_634(class_642 serverInfo) {
        this.serverInfo = serverInfo;
    }

    public class_642 method_45734() {
        return this.serverInfo;
    }

    public void method_45729(String message) {
        System.out.println("[server] chat: " + message);
    }

    public void method_45730(String command) {
        System.out.println("[server] command: " + command);
    }
}
