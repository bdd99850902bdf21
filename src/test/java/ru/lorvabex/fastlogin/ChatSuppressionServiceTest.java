/*
 * Arms suppression for one command, then checks which chat lines are hidden: system errors and
 * echoes of the command, matched ignoring case, slash and whitespace, three lines in all, while
 * player chat always shows.
 */
package ru.lorvabex.fastlogin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_7591;

import org.junit.jupiter.api.Test;

class ChatSuppressionServiceTest {
    @Test
    void suppressesUpToThreeEchoesAndOnlySystemErrors() {
        ChatSuppressionService.armForCommand("Login  Secret");
        assertFalse(ChatSuppressionService.shouldSuppress("<Bob> unknown command lol", new class_7591("Player")));
        assertTrue(ChatSuppressionService.shouldSuppress("Unknown command", class_7591.method_53461()));
        assertTrue(ChatSuppressionService.shouldSuppress("login secret<--[HERE]", null));
        assertTrue(ChatSuppressionService.shouldSuppress("/LOGIN\nsecret", new class_7591("Player")));
        // Kept: the error and the two echoes before it used up the allowance of three.
        assertFalse(ChatSuppressionService.shouldSuppress("login secret", null));

        // A blank command arms nothing, so even a system error passes.
        ChatSuppressionService.armForCommand(" ");
        assertFalse(ChatSuppressionService.shouldSuppress("Unknown command", null));
    }
}
