// Stand-in for Minecraft's MinecraftClient: the singleton with its screen, player, world, server and chat,
// only the members FastLogin calls and what the stand-in game needs to run them.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    private class_1132 server;
    private class_642 serverEntry;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        if (screen == null && this.field_1755 == null) {
            return;
        }
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 640, 360);
        }
        System.out.println("[screen] " + (screen == null ? "none" : screen.method_25440().getString()));
    }

    public boolean method_1496() {
        return this.server != null;
    }

    public class_1132 method_1576() {
        return this.server;
    }

    public class_642 method_1558() {
        return this.serverEntry;
    }

    public class_634 method_1562() {
        return this.field_1724 == null ? null : this.field_1724.field_3944;
    }

    /** Enters a game: a multiplayer server when serverEntry is set, else a singleplayer world. */
    public void joinWorld(class_642 serverEntry, class_1132 server) {
        this.serverEntry = serverEntry;
        this.server = server;
        this.field_1724 = new class_746(new class_634(serverEntry));
        this.field_1687 = new class_638();
        this.method_1507(null);
    }

    public void leaveWorld() {
        this.serverEntry = null;
        this.server = null;
        this.field_1724 = null;
        this.field_1687 = null;
        this.method_1507(null);
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
