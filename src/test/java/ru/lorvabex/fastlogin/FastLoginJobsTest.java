/*
 * Drives every feature end to end: each test launches the game in its own JVM through Game with a
 * script of keys, clicks, typing and server events, then reads what it printed. Screen titles come
 * from [screen] lines, widget text from indented "x,y text" lines, sent traffic from [server]
 * lines and saved data from vault.json in the temporary game directory. Asserting on the y
 * coordinate picks one widget or row out of a whole screen dump.
 */
package ru.lorvabex.fastlogin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the mod, played in the stand-in game as a player would. */
class FastLoginJobsTest {
    /**
     * GLFW key codes, sent to the game as "key" actions; F7 opens the menu.
     */
    private static final String F7 = "key 296";
    private static final String ESCAPE = "key 256";
    private static final String ENTER = "key 257";
    private static final String BACKSPACE = "key 259";

    /**
     * A fresh directory per test, so no vault carries over between tests.
     */
    @TempDir
    Path dir;

    /**
     * Returns group 1 of every matching line in output order; MULTILINE makes ^ and $ bind to each
     * printed line.
     */
    private static List<String> matches(String output, String regex) {
        Matcher matcher = Pattern.compile(regex, Pattern.MULTILINE).matcher(output);
        return matcher.results().map(result -> result.group(1)).toList();
    }

    private static List<String> screens(String output) {
        return matches(output, "^\\[screen\\] (.*)$");
    }

    @Test
    void startReadsTheVaultAndRegistersF7() throws Exception {
        Files.createDirectories(dir.resolve("fastlogin"));
        // An unparsable vault must not stop startup: it is set aside under a name matching
        // vault.json.*.unreadable with its text intact, and adding an entry writes a new vault.
        Files.writeString(dir.resolve("fastlogin/vault.json"), "{ broken");
        String output = Game.play(dir, F7, "screen", Game.add("Lobby", "/login secret"));
        assertTrue(output.contains("WARN fastlogin/Store - Failed to read FastLogin vault"), output);
        assertTrue(output.contains("[controls] Open FastLogin menu (FastLogin): key 296"), output);
        assertTrue(output.contains("No saved commands yet."), output);
        try (DirectoryStream<Path> kept = Files.newDirectoryStream(dir.resolve("fastlogin"), "vault.json.*.unreadable")) {
            assertEquals("{ broken", Files.readString(kept.iterator().next()));
        }
        assertTrue(Game.vault(dir).contains("\"Lobby\""));

        // Of the five items only the first has an id, a name and a command; the other four (no id,
        // no name, no command, null) are dropped and counted in the warning.
        Files.writeString(dir.resolve("fastlogin/vault.json"), "{\"entries\": [{\"id\": \"1\", \"name\": \"Kept\", \"encryptedCommand\": \"x\"},"
                + " {\"name\": \"Dropped\", \"encryptedCommand\": \"x\"}, {\"id\": \"3\", \"encryptedCommand\": \"x\"},"
                + " {\"id\": \"4\", \"name\": \"Dropped\"}, null]}");
        output = Game.play(dir, F7, "screen");
        assertTrue(output.contains("WARN fastlogin/Store - Dropped 4 FastLogin vault entries"), output);
        // Exactly one name at y 127 and one #-label prove that nothing else survived.
        assertEquals(List.of("Kept"), matches(output, "^  \\d+,127 (.*)$"));
        assertEquals(List.of("#1"), matches(output, "^  \\d+,\\d+ (#\\d+)$"));
    }

    @Test
    void menuOpensWithF7AndScrollsItsRows() throws Exception {
        // Not every action changes the screen, so twelve actions give ten [screen] lines; their
        // order checks opening, closing, and returning to the menu from chat and from the Add
        // screen.
        String output = Game.play(dir, F7, F7, "key 84", F7, ESCAPE, F7, "click Add", F7, ESCAPE, "click Close", F7, ESCAPE);
        assertEquals(List.of("FastLogin", "none", "Chat", "none", "FastLogin", "Add a command", "FastLogin", "none", "FastLogin", "none"),
                screens(output));

        Game.writeVault(dir, "E1", "E2", "E3", "E4", "E5", "E6", "E7");
        // Five rows fit from y 132 to y 276. The wheel moves the top row from #1 to #2, two
        // Down-arrow presses get only to #3 because #7, the last entry, is then in the bottom row,
        // and Up plus the wheel return to #1.
        output = Game.play(dir, F7, "screen", "scroll 300 200 -1", "screen", "key 264", "key 264", "screen", "key 265",
                "scroll 300 200 1", "screen");
        assertEquals(List.of("#1", "#2", "#3", "#1"), matches(output, "^  \\d+,132 (#\\d+)$"));
        assertEquals(List.of("#5", "#6", "#7", "#5"), matches(output, "^  \\d+,276 (#\\d+)$"));
    }

    @Test
    void addSavesTheCommandEncryptedAndRefusesBadEntries() throws Exception {
        // Enter on an empty name and then on an empty command each give a message. The command
        // field shows its hint until typed into, then one asterisk per character (13 for /login
        // secret, 12 for /login other), and the click at 510,205 shows the text.
        String output = Game.play(dir, F7, "click Add", ENTER, "screen", "type Lobby", ENTER, "screen",
                "click /login password", "type /login secret", "screen", "click 510 205", "screen", "click Save", "screen",
                "click Add", "type LOBBY", "click /login password", "type /login other", ENTER, "screen");
        assertEquals(List.of("Enter a name.", "Enter a command.", "The entry was saved.", "An entry with this name already exists."),
                matches(output, "^  \\d+,(?:237|304) (.*)$"));
        assertEquals(List.of("/login password", "/login password", "*************", "/login secret", "************"),
                matches(output, "^  120,204 (.*)$"));
        String vault = Game.vault(dir);
        assertTrue(vault.contains("\"name\": \"Lobby\""), vault);
        // Names compare ignoring case, so LOBBY is refused; neither the refused entry nor any
        // command text reaches the file.
        assertFalse(vault.contains("LOBBY") || vault.contains("secret") || vault.contains("other"), vault);

        // On Linux the Add screen does not open and the menu stays, with an unsupported-storage
        // message.
        output = Game.playOn("Linux", dir.resolve("linux"), F7, "click Add", "screen");
        assertEquals(List.of("FastLogin"), screens(output));
        assertTrue(output.contains("Secure storage is unsupported"), output);
    }

    @Test
    void renameRefusesEmptyAndDuplicateNames() throws Exception {
        Game.writeVault(dir, "Alpha", "Beta");
        // Four Backspaces empty Beta, alpha clashes with Alpha ignoring case, and one Backspace
        // plus Z makes alphZ.
        String output = Game.play(dir, F7, "click Beta 1", BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, ENTER, "screen",
                "type alpha", "click Rename", "screen", BACKSPACE, "type Z", ENTER, "screen");
        assertEquals(List.of("Enter a name.", "An entry with this name already exists.", "The entry was renamed."),
                matches(output, "^  \\d+,(?:220|304) (.*)$"));
        String vault = Game.vault(dir);
        assertTrue(vault.contains("\"alphZ\"") && vault.contains("\"Alpha\"") && !vault.contains("Beta"), vault);
    }

    @Test
    void deleteAsksForConfirmationInDeleteMode() throws Exception {
        Game.writeVault(dir, "Alpha", "Beta");
        // Delete then Cancel print no screen change, so delete mode is toggled within the menu; in
        // that mode clicking Beta opens the confirmation, and its Delete removes the entry.
        String output = Game.play(dir, F7, "click Delete", "click Cancel", "click Delete", "click Beta", "screen",
                "click Delete", "screen");
        assertEquals(List.of("FastLogin", "Delete the entry", "FastLogin"), screens(output));
        assertTrue(output.contains("Delete \"Beta\"?") && output.contains("The entry was deleted."), output);
        String vault = Game.vault(dir);
        assertTrue(vault.contains("Alpha") && !vault.contains("Beta"), vault);
    }

    @Test
    void aClickSendsTheCommandAndKeepsItsEchoOutOfTheChat() throws Exception {
        // Clicking outside a game sends nothing. On the server, the error and the echo right after
        // the click are hidden while a player's line shows, and after 60 ticks the same error
        // shows again.
        String output = Game.play(dir, F7, Game.add("Lobby", "/login secret"), Game.add("Hello", "hello there"),
                "click Lobby", "screen", ESCAPE,
                "join play.example.net", "msg Welcome", F7, "click Lobby",
                "msg Unknown or incomplete command, see below for error", "msg login secret<--[HERE]", "msg <Steve> hi",
                "tick 60", "msg Unknown or incomplete command, see below for error",
                "leave", "world Home", F7, "click Hello");
        assertTrue(output.contains("You are not in a game."), output);
        // The slash is stripped and the text sent as a command; text without a slash goes out as
        // chat.
        assertEquals(List.of("command: login secret", "chat: hello there"), matches(output, "^\\[server\\] (.*)$"));
        assertEquals(List.of("Welcome", "cleared", "<Steve> hi", "cleared", "Unknown or incomplete command, see below for error", "cleared"),
                matches(output, "^\\[chat\\] (.*)$"));
        // The command goes out before the menu closes, and the closing is directly followed by the
        // player's line, so the hidden lines printed nothing.
        assertTrue(output.indexOf("[server] command: login secret") < output.indexOf("[screen] none\n[chat] <Steve> hi"), output);
    }

    @Test
    void autoBindsTheCurrentServerToOneEntry() throws Exception {
        // Rows are 36 apart, so 544,132 is Alpha's AUTO button and 544,168 is Beta's. One server
        // takes AUTO for only one entry, so Beta is refused until Alpha turns it off.
        String output = Game.play(dir, F7, Game.add("Alpha", "/login a"), Game.add("Beta", "/login b"), "click AUTO", "screen", ESCAPE,
                "join Play.Example.NET:25565", F7, "click 544 132", "screen", "click 544 168", "screen", "click 544 132", "screen",
                "click 544 168", "screen", "leave", "world My World", F7, "click AUTO", "screen");
        assertEquals(List.of("You are not on a server.", "AUTO is on for this server.", "Another entry already has AUTO on this server.",
                "AUTO is off for this server.", "AUTO is on for this server.", "AUTO is on for this server."), matches(output, "^  \\d+,304 (.*)$"));
        String vault = Game.vault(dir);
        // The host is stored lowercased with its port, the world keeps its case, and each entry
        // keeps its own targets.
        assertTrue(vault.matches("(?s).*\"Alpha\".*\"singleplayer:My World\".*\"Beta\".*\"multiplayer:play.example.net:25565\".*"), vault);
    }

    @Test
    void autoLoginSendsTheCommandOncePerConnection() throws Exception {
        // Two sends over three connections: one per connection to the bound server despite the
        // repeated prompt, including a prompt that names /l, and none on other.net, which is not
        // bound.
        String output = Game.play(dir, "join play.example.net:25565", F7, Game.add("Alpha", "/login a"), "click AUTO", ESCAPE,
                "msg Welcome!", "msg Please log in: /login <password>", "msg Please log in: /login <password>", "leave",
                "join play.example.net:25565", "msg Use /l <password>", "leave",
                "join other.net", "msg Please log in: /login <password>");
        assertEquals(List.of("command: login a", "command: login a"), matches(output, "^\\[server\\] (.*)$"));
        assertTrue(output.indexOf("[chat] Welcome!") < output.indexOf("[server]"), output);
        assertTrue(output.lastIndexOf("[server]") < output.indexOf("joined other.net"), output);
    }
}
