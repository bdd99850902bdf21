/*
 * Entry point of the mod: creates the store, registers the menu key binding and hooks the tick,
 * join and disconnect events. At the end of each client tick it handles pending menu key presses,
 * forwards the tick to AutoLoginService, and counts down any pending chat clears. The store and
 * the clear counter are static state that the other services use through store() and
 * requestChatClear. store() returns null until onInitializeClient has run.
 */
package ru.lorvabex.fastlogin;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.lorvabex.fastlogin.ui.FastLoginMenuScreen;
import ru.lorvabex.fastlogin.ui.FastLoginScreenMarker;

public final class FastLoginClient implements ClientModInitializer {
    public static final String MOD_ID = "fastlogin";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private static final class_304.class_11900 KEY_CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "general"));

    private static class_304 openMenuKey;
    private static FastLoginStore store;
    /**
     * Number of coming ticks on which the chat is still cleared; each tick with a positive value
     * clears once and decrements it.
     */
    private static int pendingChatClearTicks;

    @Override
    public void onInitializeClient() {
        store = new FastLoginStore();

        openMenuKey = KeyBindingHelper.registerKeyBinding(
                new class_304("key.fastlogin.open_menu", class_3675.class_307.field_1668, 296, KEY_CATEGORY)
        );

        ClientTickEvents.END_CLIENT_TICK.register(FastLoginClient::onClientTick);
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> AutoLoginService.onJoin());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> AutoLoginService.onDisconnect());

        LOGGER.info("FastLogin initialized");
    }

    public static FastLoginStore store() {
        return store;
    }

    public static void clearChatNow(class_310 client) {
        if (client == null || client.field_1705 == null) {
            return;
        }
        class_338 chatHud = client.field_1705.method_1743();
        if (chatHud != null) {
            chatHud.method_1808(true);
        }
    }

    public static void requestChatClear(int ticks) {
        // Keeps the larger value, so a shorter request never cuts a pending one short: pending 3
        // with request 2 stays 3, and pending 1 with request 3 becomes 3.
        pendingChatClearTicks = Math.max(pendingChatClearTicks, ticks);
    }

    private static void onClientTick(class_310 client) {
        if (client == null) {
            return;
        }

        // Calls handleOpenMenu again for as long as method_1436 keeps returning true in this tick.
        while (openMenuKey != null && openMenuKey.method_1436()) {
            handleOpenMenu(client);
        }

        AutoLoginService.onClientTick(client);

        // Example: requestChatClear(3) clears the chat on this tick and on the next two.
        if (pendingChatClearTicks > 0) {
            clearChatNow(client);
            pendingChatClearTicks--;
        }
    }

    /**
     * Works as a toggle: class_408 screens are left alone, an open FastLoginMenuScreen is closed,
     * other marker screens are ignored, and otherwise the menu opens with the current screen as
     * its parent.
     */
    private static void handleOpenMenu(class_310 client) {
        class_437 current = client.field_1755;
        if (current instanceof class_408) {
            return;
        }
        if (current instanceof FastLoginMenuScreen menuScreen) {
            menuScreen.method_25419();
            return;
        }
        if (current instanceof FastLoginScreenMarker) {
            return;
        }
        client.method_1507(new FastLoginMenuScreen(current));
    }
}
