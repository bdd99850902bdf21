// Stand-in for Minecraft's client main class: starts the stand-in game on a Windows-like machine, loads the mods
// through the stand-in Fabric Loader, then reads the player's actions from standard input, one a line, runs one
// client tick after each, and prints what the player would see. The actions are listed in README.md.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_642;
import net.minecraft.class_7591;

/**
 * Unlike the game, which ticks twenty times a second on its own, game time here moves only with
 * input: one tick after each non-blank line, and tick N adds N-1 more, 50 ms apart, so together
 * they make N. Only --gameDir is read, defaulting to run, with the last one winning; os.name is
 * overwritten with standin.os or Windows 11 before any mod loads. Key 84 opens a class_408 screen
 * when none is open, as a fixed key rather than a binding. A label click aims at the centre of the
 * first drawn text equal to it.
 */
public final class Main {
    private final class_310 client = new class_310();

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        System.setProperty("os.name", System.getProperty("standin.os", "Windows 11"));
        Main game = new Main();
        FabricLoader.load(gameDir);
        for (class_304 binding : class_304.ALL) {
            System.out.println("[controls] " + class_2561.method_43471(binding.translationKey).getString()
                    + " (" + binding.category.label().getString() + "): key " + binding.code);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                game.act(line.strip());
                game.client.tick();
            }
        }
    }

    private void act(String line) throws InterruptedException {
        String[] words = line.split(" ");
        String rest = line.substring(words[0].length()).strip();
        class_437 screen = this.client.field_1755;
        switch (words[0]) {
            case "key" -> this.pressKey(Integer.parseInt(rest));
            case "type" -> {
                for (int i = 0; screen != null && i < rest.length(); i++) {
                    screen.method_25400(rest.charAt(i), 0);
                }
            }
            case "click" -> this.click(words);
            case "scroll" -> {
                if (screen != null) {
                    screen.method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
                }
            }
            case "join" -> this.join(new class_642(rest), null);
            case "world" -> this.join(null, new class_1132(() -> rest));
            case "leave" -> {
                if (this.client.field_1724 != null) {
                    ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this.client.method_1562(), this.client);
                    this.client.leaveWorld();
                    System.out.println("[game] left");
                }
            }
            case "msg" -> this.client.field_1705.method_1743().method_44811(class_2561.method_43470(rest), null, class_7591.method_44751());
            case "tick" -> {
                for (int i = 1; i < (rest.isEmpty() ? 1 : Integer.parseInt(rest)); i++) {
                    this.client.tick();
                    Thread.sleep(50);
                }
            }
            case "screen" -> {
                if (screen != null) {
                    for (class_332.DrawnText text : this.render(screen).texts) {
                        System.out.println("  " + text.x() + "," + text.y() + " " + text.text());
                    }
                }
            }
            default -> System.out.println("[game] unknown action: " + line);
        }
    }

    /** The open screen gets the key first; key bindings see it when there is none or it left the key unhandled. */
    private void pressKey(int code) {
        class_437 screen = this.client.field_1755;
        if (screen != null && screen.method_25404(new class_11908(code))) {
            return;
        }
        if (screen == null && code == 84) {
            this.client.method_1507(new class_408());
            return;
        }
        class_304.onKeyPressed(code);
    }

    /** click X Y [BUTTON], or click LABEL [BUTTON] at the centre of the drawn text LABEL. */
    private void click(String[] words) {
        class_437 screen = this.client.field_1755;
        if (screen == null) {
            return;
        }
        boolean atPoint = words.length > 2 && words[1].matches("\\d+") && words[2].matches("\\d+");
        int last = words.length - 1;
        boolean hasButton = last > (atPoint ? 2 : 1) && words[last].matches("[01]");
        int button = hasButton ? Integer.parseInt(words[last]) : 0;
        String label = String.join(" ", Arrays.copyOfRange(words, 1, hasButton ? last : words.length));
        double x;
        double y;
        if (atPoint) {
            x = Double.parseDouble(words[1]);
            y = Double.parseDouble(words[2]);
        } else {
            class_332.DrawnText text = this.render(screen).texts.stream()
                    .filter(drawn -> drawn.text().equals(label)).findFirst().orElse(null);
            if (text == null) {
                System.out.println("[game] no text \"" + label + "\" on the screen");
                return;
            }
            x = text.x() + screen.field_22793.method_1727(label) / 2.0;
            y = text.y() + screen.field_22793.field_2000 / 2.0;
        }
        screen.method_25402(new class_11909(x, y, button), false);
    }

    private class_332 render(class_437 screen) {
        class_332 context = new class_332();
        screen.method_25394(context, -1, -1, 0);
        return context;
    }

    private void join(class_642 serverEntry, class_1132 server) {
        this.client.joinWorld(serverEntry, server);
        System.out.println("[game] joined " + (serverEntry != null ? serverEntry.field_3761 : server.method_27728().method_150()));
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(this.client.method_1562(), new PacketSender() { }, this.client);
    }
}
