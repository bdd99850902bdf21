// Stand-in for Minecraft's ChatHud: prints the lines it shows and keeps them until cleared.
// The head of each method runs the mixin injections that the stand-in loader applied.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class class_338 {
    private final List<class_303> messages = new ArrayList<>();

    public void method_44811(class_2561 content, class_7469 signature, class_7591 indicator) {
        if (FabricLoader.injectHead(this, "method_44811", content, signature, indicator)) {
            return;
        }
        class_303 line = new class_303(content, indicator);
        System.out.println("[chat] " + content.getString());
        this.method_58744(line);
    }

    private void method_58744(class_303 line) {
        if (FabricLoader.injectHead(this, "method_58744", line)) {
            return;
        }
        this.messages.add(line);
    }

    public void method_1808(boolean clearHistory) {
        if (!this.messages.isEmpty()) {
            System.out.println("[chat] cleared");
        }
        this.messages.clear();
    }
}
