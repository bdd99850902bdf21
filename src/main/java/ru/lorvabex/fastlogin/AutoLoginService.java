/*
 * Reacts to chat messages that mention a login command by sending the stored command of the first
 * auto-mode entry whose connection targets match the current target. A set of entry ids that have
 * already run stops an entry from firing twice. onDisconnect empties that set, so every entry can
 * fire again on the next connection. onJoin and onClientTick have empty bodies.
 */
package ru.lorvabex.fastlogin;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AutoLoginService {
    private static final Logger LOGGER = LoggerFactory.getLogger("fastlogin/AutoLogin");
    /**
     * Ids are added only after executeAuto succeeds, so an entry that failed is not recorded and
     * can be tried again on a later prompt.
     */
    private static final Set<String> executedEntryIds = new HashSet<>();

    private AutoLoginService() {
    }

    public static void onJoin() {
    }

    public static void onDisconnect() {
        executedEntryIds.clear();
    }

    public static void onClientTick(class_310 client) {
    }

    public static void onChatMessage(String message) {
        if (message == null || message.isBlank()) {
            return;
        }
        // Only react to messages that prompt for a login command
        String lower = message.toLowerCase(Locale.ROOT);
        // Example: "Please /login <pass>" passes on "/login", "use /l pass" passes on "/l ", and
        // "/lobby" is rejected because it has no "/login", no "/l " and does not end with "/l".
        if (!lower.contains("/login") && !lower.contains("/l ") && !lower.endsWith("/l")) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }

        // Without a resolvable target no entry can be matched, so nothing is sent.
        String currentTarget = ConnectionTargetHelper.resolveCurrent(client);
        if (currentTarget == null) {
            return;
        }

        List<LoginEntry> entries = FastLoginClient.store().getEntries();
        for (LoginEntry entry : entries) {
            if (!entry.autoMode() || executedEntryIds.contains(entry.id())) {
                continue;
            }
            if (!ConnectionTargetHelper.matches(entry.connectionTargets(), currentTarget)) {
                continue;
            }
            try {
                LoginCommandService.executeAuto(entry);
                executedEntryIds.add(entry.id());
                LOGGER.info("FastLogin auto-mode executed for entry \"{}\" on {}", entry.name(), currentTarget);
                // Returns after the first matching entry, so at most one entry is tried for each
                // message.
                return;
            } catch (LoginCommandService.CommandExecutionException exception) {
                LOGGER.warn("FastLogin auto-mode failed for entry \"{}\": {}", entry.name(), exception.userMessage().getString());
                // A failure is logged but not recorded, and the remaining entries are not tried
                // for this message.
                return;
            }
        }
    }
}
