/*
 * Turns connection targets into one canonical string form, "singleplayer:<world>" or
 * "multiplayer:<host>[:port]", so stored targets and the live connection can be compared by plain
 * string equality. resolveCurrent builds the key for the current session, normalizeManualInput and
 * normalizeTargets clean user-entered lists, matches compares the two, and formatForDisplay strips
 * the prefix again. Server addresses from both the live and the manual path go through
 * normalizeMultiplayerAddress, which keeps the two forms identical.
 */
package ru.lorvabex.fastlogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_310;
import net.minecraft.class_642;

public final class ConnectionTargetHelper {
    private static final String SINGLEPLAYER_PREFIX = "singleplayer:";
    private static final String MULTIPLAYER_PREFIX = "multiplayer:";

    private ConnectionTargetHelper() {
    }

    /**
     * Returns null instead of throwing whenever a needed piece is missing: no client, a null
     * field_1724 or field_1687, no method_1576() result, a blank world name or a blank field_3761.
     * When method_1496() is true the key comes from the world name; otherwise it comes from
     * method_1558(), with method_1562().method_45734() as a fallback.
     */
    public static String resolveCurrent(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            return null;
        }
        if (client.method_1496()) {
            if (client.method_1576() == null) {
                return null;
            }
            String worldName = client.method_1576().method_27728().method_150();
            if (worldName == null || worldName.isBlank()) {
                return null;
            }
            return SINGLEPLAYER_PREFIX + worldName.trim();
        }

        class_642 serverInfo = client.method_1558();
        if (serverInfo == null && client.method_1562() != null) {
            serverInfo = client.method_1562().method_45734();
        }
        if (serverInfo == null || serverInfo.field_3761 == null || serverInfo.field_3761.isBlank()) {
            return null;
        }
        return normalizeMultiplayerAddress(serverInfo.field_3761);
    }

    /**
     * Prefixes are matched case-insensitively but written back in lower case; a world name keeps
     * its case, and input without a prefix is treated as a server address. Example: "
     * SinglePlayer: My World " becomes "singleplayer:My World", and "MULTIPLAYER:Host.Local"
     * becomes "multiplayer:host.local". A null, blank or prefix-only input throws address_empty.
     */
    public static String normalizeManualInput(String rawInput) throws NormalizationException {
        if (rawInput == null) {
            throw new NormalizationException("fastlogin.error.address_empty");
        }
        String trimmed = rawInput.trim();
        if (trimmed.isBlank()) {
            throw new NormalizationException("fastlogin.error.address_empty");
        }
        if (trimmed.regionMatches(true, 0, SINGLEPLAYER_PREFIX, 0, SINGLEPLAYER_PREFIX.length())) {
            String worldName = trimmed.substring(SINGLEPLAYER_PREFIX.length()).trim();
            if (worldName.isBlank()) {
                throw new NormalizationException("fastlogin.error.address_empty");
            }
            return SINGLEPLAYER_PREFIX + worldName;
        }
        if (trimmed.regionMatches(true, 0, MULTIPLAYER_PREFIX, 0, MULTIPLAYER_PREFIX.length())) {
            String address = trimmed.substring(MULTIPLAYER_PREFIX.length()).trim();
            if (address.isBlank()) {
                throw new NormalizationException("fastlogin.error.address_empty");
            }
            return normalizeMultiplayerAddress(address);
        }
        return normalizeMultiplayerAddress(trimmed);
    }

    /**
     * Null or blank items are skipped rather than rejected. Duplicates after normalization are
     * dropped, first-seen order is kept and the result is immutable. A prefix-only item such as
     * "singleplayer:" still throws.
     */
    public static List<String> normalizeTargets(List<String> rawTargets) throws NormalizationException {
        if (rawTargets == null || rawTargets.isEmpty()) {
            return List.of();
        }
        List<String> normalized = new ArrayList<>();
        for (String rawTarget : rawTargets) {
            if (rawTarget == null || rawTarget.isBlank()) {
                continue;
            }
            String normalizedTarget = normalizeManualInput(rawTarget);
            if (!normalized.contains(normalizedTarget)) {
                normalized.add(normalizedTarget);
            }
        }
        return List.copyOf(normalized);
    }

    /**
     * Uses plain equality, so both sides must already be normalized; a raw "Host.Local" never
     * matches "multiplayer:host.local".
     */
    public static boolean matches(List<String> targets, String current) {
        if (current == null || targets == null || targets.isEmpty()) {
            return false;
        }
        for (String target : targets) {
            if (Objects.equals(target, current)) {
                return true;
            }
        }
        return false;
    }

    public static String formatForDisplay(String target) {
        if (target == null || target.isBlank()) {
            return "";
        }
        // The prefix checks are case-sensitive because they expect the lower-case prefixes that
        // normalization writes.
        if (target.startsWith(SINGLEPLAYER_PREFIX)) {
            return target.substring(SINGLEPLAYER_PREFIX.length());
        }
        if (target.startsWith(MULTIPLAYER_PREFIX)) {
            return target.substring(MULTIPLAYER_PREFIX.length());
        }
        return target;
    }

    // Lowercases the host part and keeps an explicit port when present
    private static String normalizeMultiplayerAddress(String rawAddress) {
        String trimmed = rawAddress.trim();
        // Splitting on the last colon makes only the trailing segment the port, and its text is
        // not checked for digits. Example: "Host.Local:25565" gives
        // "multiplayer:host.local:25565", while ":25565" (colon at index 0) or "host:" (colon
        // last) fall through and are lowercased whole.
        int lastColon = trimmed.lastIndexOf(':');
        if (lastColon > 0 && lastColon < trimmed.length() - 1) {
            String host = trimmed.substring(0, lastColon).trim().toLowerCase(Locale.ROOT);
            String port = trimmed.substring(lastColon + 1).trim();
            if (!host.isBlank() && !port.isBlank()) {
                return MULTIPLAYER_PREFIX + host + ':' + port;
            }
        }
        return MULTIPLAYER_PREFIX + trimmed.toLowerCase(Locale.ROOT);
    }

    public static final class NormalizationException extends Exception {
        private final String translationKey;

        public NormalizationException(String translationKey) {
            super(translationKey);
            this.translationKey = translationKey;
        }

        public String translationKey() {
            return this.translationKey;
        }
    }
}
