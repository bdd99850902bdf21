package ru.lorvabex.fastlogin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Starts the stand-in game as the README does, in its own JVM, and returns what it printed (the log included). */
final class Game {
    private Game() {
    }

    /**
     * Windows is the default because that is where the tests expect secure storage to work.
     */
    static String play(Path gameDir, Object... actions) throws IOException, InterruptedException {
        return playOn("Windows 11", gameDir, actions);
    }

    /** Each action is a line, or an array of lines. */
    static String playOn(String osName, Path gameDir, Object... actions) throws IOException, InterruptedException {
        // Each action becomes one line, and an array becomes several, so add() can be passed as
        // one action.
        StringBuilder input = new StringBuilder();
        for (Object action : actions) {
            input.append(action instanceof String[] lines ? String.join("\n", lines) : action).append('\n');
        }
        // A new JVM for each game starts with fresh static state, such as event listeners, key
        // bindings and translations; stderr is merged so the log shows up in the result.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dstandin.os=" + osName, "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main", "--gameDir", gameDir.toString()).redirectErrorStream(true).start();
        process.getOutputStream().write(input.toString().getBytes(StandardCharsets.UTF_8));
        // Closing stdin marks the end of the actions.
        process.getOutputStream().close();
        // This blocks until the process closes its output.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    static String vault(Path gameDir) throws IOException {
        return Files.readString(gameDir.resolve("fastlogin/vault.json"));
    }

    /** Writes a vault whose entries have these names; their commands can't be decrypted. */
    static void writeVault(Path gameDir, String... names) throws IOException {
        List<String> entries = new ArrayList<>();
        for (String name : names) {
            // Ids run 0, 1, 2 in name order; "x" is not valid ciphertext.
            entries.add("{\"id\": \"" + entries.size() + "\", \"name\": \"" + name + "\", \"encryptedCommand\": \"x\"}");
        }
        Files.createDirectories(gameDir.resolve("fastlogin"));
        Files.writeString(gameDir.resolve("fastlogin/vault.json"), "{\"entries\": [" + String.join(", ", entries) + "]}");
    }

    /** The actions that save an entry from the open menu. */
    static String[] add(String name, String command) {
        // Key 257 is Enter, which saves the entry.
        return new String[]{"click Add", "type " + name, "click /login password", "type " + command, "key 257"};
    }
}
