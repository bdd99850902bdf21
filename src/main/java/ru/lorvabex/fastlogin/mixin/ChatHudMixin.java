/*
 * Hooks two chat-display methods of class_338 at their start. Each incoming line is checked by
 * ChatSuppressionService and cancelled before display when it matches. Both hooks then pass the
 * plain text to AutoLoginService.onChatMessage, whether or not the line was hidden. The second
 * hook has require = 0, so a missing target method does not fail mixin loading.
 */
package ru.lorvabex.fastlogin.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_338;
import net.minecraft.class_7469;
import net.minecraft.class_7591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.lorvabex.fastlogin.AutoLoginService;
import ru.lorvabex.fastlogin.ChatSuppressionService;

@Mixin(class_338.class)
public final class ChatHudMixin {
    @Inject(
            method = "method_44811(Lnet/minecraft/class_2561;Lnet/minecraft/class_7469;Lnet/minecraft/class_7591;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void fastlogin$filterMessage(class_2561 content, class_7469 signature, class_7591 indicator, CallbackInfo callbackInfo) {
        // Null content returns before either service is called, so such a message is neither
        // filtered nor passed to auto-login.
        if (content == null) {
            return;
        }

        String message = content.getString();
        if (ChatSuppressionService.shouldSuppress(message, indicator)) {
            callbackInfo.cancel();
        }
        AutoLoginService.onChatMessage(message);
    }

    @Inject(method = "method_58744(Lnet/minecraft/class_303;)V", at = @At("HEAD"), cancellable = true, require = 0)
    private void fastlogin$filterFallback(class_303 line, CallbackInfo callbackInfo) {
        // The text and indicator come from the line's record components. A null line or null text
        // skips both services.
        if (line == null || line.comp_893() == null) {
            return;
        }

        String message = line.comp_893().getString();
        if (ChatSuppressionService.shouldSuppress(message, line.comp_894())) {
            callbackInfo.cancel();
        }
        AutoLoginService.onChatMessage(message);
    }
}
