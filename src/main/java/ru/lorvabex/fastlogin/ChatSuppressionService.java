/*
 * After a login command is sent, hides chat lines that echo the command or look like a command
 * error for a short window. armForCommand sets three shared static fields: the command, the expiry
 * time and a budget of matches. shouldSuppress uses up that state, and each line it hides also
 * requests two ticks of chat clearing. Both public methods are synchronized on the class, which
 * guards the three fields.
 */
package ru.lorvabex.fastlogin;

import java.util.Locale;

import net.minecraft.class_7591;

public final class ChatSuppressionService {
    /**
     * The window ends 2500 ms after arming, or sooner once three lines have been suppressed,
     * whichever comes first.
     */
    private static final long SUPPRESSION_WINDOW_MS = 2500L;
    private static final int MAX_MATCHES = 3;
    /**
     * These markers are matched as substrings of normalized, lowercased text, so each one must
     * itself be lowercase.
     */
    private static final String[] ERROR_MARKERS = new String[]{
            "unknown or incomplete command",
            "unknown command",
            "command not found",
            "неизвестная или неполная команда",
            "неизвестная команда",
            "команда не найдена",
            "<--[here]",
            "<--[здесь]"
    };

    private static String recentCommand = "";
    private static long expiresAtMs;
    private static int remainingMatches;

    private ChatSuppressionService() {
    }

    public static synchronized void armForCommand(String command) {
        String normalized = normalize(command);
        // A blank command disarms instead of arming, because every message contains the empty
        // string.
        if (normalized.isBlank()) {
            clear();
            return;
        }
        recentCommand = normalized;
        expiresAtMs = System.currentTimeMillis() + SUPPRESSION_WINDOW_MS;
        remainingMatches = MAX_MATCHES;
    }

    public static synchronized boolean shouldSuppress(String message, class_7591 indicator) {
        if (isExpired()) {
            clear();
            return false;
        }

        String normalized = normalize(message);
        if (normalized.isBlank()) {
            return false;
        }

        // Example: armed with "login pass", the message "[Server]  Login Pass ok" normalizes to
        // "[server] login pass ok", which contains the command and is suppressed.
        boolean matchesCommand = !recentCommand.isBlank() && normalized.contains(recentCommand);
        boolean matchesError = isLikelyCommandError(normalized, indicator);
        if (!matchesCommand && !matchesError) {
            return false;
        }

        // Each suppressed line uses up one of three matches, and the third match clears the state.
        remainingMatches--;
        if (remainingMatches <= 0) {
            clear();
        }
        FastLoginClient.requestChatClear(2);
        return true;
    }

    private static boolean isLikelyCommandError(String normalized, class_7591 indicator) {
        // Error markers count only when the indicator is null or equals one of these two
        // indicators; any other indicator makes this return false.
        boolean systemLike = indicator == null
                || class_7591.method_44751().equals(indicator)
                || class_7591.method_53461().equals(indicator);
        if (!systemLike) {
            return false;
        }
        for (String marker : ERROR_MARKERS) {
            if (normalized.contains(marker)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isExpired() {
        // An empty command counts as expired, so a cleared state never suppresses anything.
        return recentCommand.isBlank() || System.currentTimeMillis() > expiresAtMs;
    }

    // Lowercases and collapses line breaks and repeated spaces into single spaces
    private static String normalize(String value) {
        if (value == null) {
            return "";
        }
        String normalized = value
                .replace('\n', ' ')
                .replace('\r', ' ')
                .trim()
                .toLowerCase(Locale.ROOT);
        // Repeats until no double spaces remain, e.g. four spaces become two and then one.
        while (normalized.contains("  ")) {
            normalized = normalized.replace("  ", " ");
        }
        return normalized;
    }

    private static void clear() {
        recentCommand = "";
        expiresAtMs = 0L;
        remainingMatches = 0;
    }
}
