/*
 * Checks how typed targets become keys prefixed singleplayer: or multiplayer:, and how lists of
 * them are cleaned, matched and displayed. Host parts are lowercased and lose their spaces, world
 * names keep their case, and empty input fails with a translation key.
 */
package ru.lorvabex.fastlogin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectionTargetHelperTest {
    @Test
    void normalizeManualInputLowercasesHostsAndKeepsWorldNames() throws Exception {
        // The prefix is matched ignoring case and the outer spaces are trimmed, but the world name
        // keeps its case and its inner space.
        assertEquals("singleplayer:My World", ConnectionTargetHelper.normalizeManualInput(" SinglePlayer: My World "));
        // Spaces around the port colon go too: "Play.Example.NET : 25565" becomes
        // play.example.net:25565.
        assertEquals("multiplayer:play.example.net:25565", ConnectionTargetHelper.normalizeManualInput("Multiplayer:Play.Example.NET : 25565"));
        // Input without a known prefix is taken as a server address.
        assertEquals("multiplayer:play.example.net", ConnectionTargetHelper.normalizeManualInput("Play.Example.net"));
        // A trailing colon with no port is kept rather than treated as empty.
        assertEquals("multiplayer:host:", ConnectionTargetHelper.normalizeManualInput("HOST:"));
        // Null, blank and a bare prefix all fail the same way.
        for (String empty : Arrays.asList(null, "  ", "singleplayer: ", "multiplayer:")) {
            ConnectionTargetHelper.NormalizationException exception = assertThrows(ConnectionTargetHelper.NormalizationException.class,
                    () -> ConnectionTargetHelper.normalizeManualInput(empty));
            assertEquals("fastlogin.error.address_empty", exception.translationKey());
        }
    }

    @Test
    void normalizeTargetsSkipsBlanksAndDuplicates() throws Exception {
        assertEquals(List.of(), ConnectionTargetHelper.normalizeTargets(null));
        // Null and blank items are skipped, and duplicates are compared after normalization, so
        // a.NET is dropped as a repeat of A.net; first-seen order is kept.
        assertEquals(List.of("multiplayer:a.net", "singleplayer:W"),
                ConnectionTargetHelper.normalizeTargets(Arrays.asList("A.net", " ", null, "a.NET", "singleplayer:W")));
        // Unlike a blank item, an empty target after a prefix fails the whole list.
        assertThrows(ConnectionTargetHelper.NormalizationException.class,
                () -> ConnectionTargetHelper.normalizeTargets(List.of("a.net", "singleplayer:")));
    }

    @Test
    void matchesOnlyAnExactTarget() {
        List<String> targets = List.of("multiplayer:a.net", "singleplayer:W");
        assertTrue(ConnectionTargetHelper.matches(targets, "singleplayer:W"));
        // Matching is exact, so the world name's case counts.
        assertFalse(ConnectionTargetHelper.matches(targets, "singleplayer:w"));
        assertFalse(ConnectionTargetHelper.matches(targets, null));
        assertFalse(ConnectionTargetHelper.matches(List.of(), "multiplayer:a.net"));
    }

    @Test
    void formatForDisplayDropsThePrefix() {
        assertEquals("My World", ConnectionTargetHelper.formatForDisplay("singleplayer:My World"));
        assertEquals("a.net:1", ConnectionTargetHelper.formatForDisplay("multiplayer:a.net:1"));
        // An unknown prefix is left as it is; null shows as an empty string.
        assertEquals("other:a", ConnectionTargetHelper.formatForDisplay("other:a"));
        assertEquals("", ConnectionTargetHelper.formatForDisplay(null));
    }
}
