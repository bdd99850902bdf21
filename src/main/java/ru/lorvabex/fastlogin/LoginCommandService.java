/*
 * Sends the stored login command of an entry. The command is decrypted through the store, chat
 * suppression is armed, and the text goes out either as a command or as a chat message; three
 * ticks of chat clearing are then scheduled. Every failure is raised as a
 * CommandExecutionException that carries text for the user. execute and executeAuto follow the
 * same path.
 */
package ru.lorvabex.fastlogin;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class LoginCommandService {
    private LoginCommandService() {
    }

    public static void execute(LoginEntry entry) throws CommandExecutionException {
        sendCommand(entry);
    }

    public static void executeAuto(LoginEntry entry) throws CommandExecutionException {
        sendCommand(entry);
    }

    /**
     * Requires a non-null entry, and the client, field_1724, its field_3944 and field_1687 all
     * non-null; otherwise it throws not_in_game.
     */
    private static void sendCommand(LoginEntry entry) throws CommandExecutionException {
        if (entry == null) {
            throw new CommandExecutionException(class_2561.method_43471("fastlogin.error.entry_missing"));
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null || client.field_1724.field_3944 == null || client.field_1687 == null) {
            throw new CommandExecutionException(class_2561.method_43471("fastlogin.error.not_in_game"));
        }

        String command;
        try {
            // The text is trimmed so that surrounding whitespace neither reaches the server nor
            // slips past the blank check below.
            command = FastLoginClient.store().decryptCommand(entry.id()).trim();
        } catch (FastLoginStore.StoreException exception) {
            throw new CommandExecutionException(exception.toText(), exception);
        }

        if (command.isBlank()) {
            throw new CommandExecutionException(class_2561.method_43471("fastlogin.error.empty_stored_command"));
        }

        try {
            // The chat is cleared and suppression armed before sending, so the state is already
            // set when replies to the command arrive.
            FastLoginClient.clearChatNow(client);
            // Suppression is armed with the leading slash removed, e.g. "/login secret" arms
            // "login secret".
            ChatSuppressionService.armForCommand(command.startsWith("/") ? command.substring(1).trim() : command);
            if (command.startsWith("/")) {
                String chatCommand = command.substring(1).trim();
                // A stored "/" or "/   " is blank once the slash is removed and is rejected as
                // empty.
                if (chatCommand.isBlank()) {
                    throw new CommandExecutionException(class_2561.method_43471("fastlogin.error.empty_stored_command"));
                }
                client.field_1724.field_3944.method_45730(chatCommand);
            } else {
                client.field_1724.field_3944.method_45729(command);
            }
            FastLoginClient.requestChatClear(3);
        } catch (CommandExecutionException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new CommandExecutionException(class_2561.method_43471("fastlogin.error.send_failed"), exception);
        }
    }

    /**
     * The exception message is the plain string of the text, and userMessage keeps the text object
     * for display.
     */
    public static final class CommandExecutionException extends Exception {
        private final class_2561 userMessage;

        public CommandExecutionException(class_2561 userMessage) {
            super(userMessage.getString());
            this.userMessage = userMessage;
        }

        public CommandExecutionException(class_2561 userMessage, Throwable cause) {
            super(userMessage.getString(), cause);
            this.userMessage = userMessage;
        }

        public class_2561 userMessage() {
            return userMessage;
        }
    }
}
