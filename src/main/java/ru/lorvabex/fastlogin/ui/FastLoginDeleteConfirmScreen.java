/*
 * Confirmation screen for deleting one saved LoginEntry. It shows the entry's name in a wrapped
 * question, with a red confirm button and a Back button. Confirming calls
 * FastLoginClient.store().deleteEntry with the entry's id, and on success opens a
 * FastLoginMenuScreen with a deleted message. A StoreException or a null entry leaves the screen
 * open with a warning in the status line. Geometry comes from layout() on every render and click,
 * so hit areas follow window resizes.
 */
package ru.lorvabex.fastlogin.ui;

import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import ru.lorvabex.fastlogin.FastLoginClient;
import ru.lorvabex.fastlogin.FastLoginStore;
import ru.lorvabex.fastlogin.LoginEntry;

public final class FastLoginDeleteConfirmScreen extends AbstractFastLoginScreen {
    private final class_437 returnParent;
    /**
     * May be null. Render then shows "?" as the name, and deleting reports entry_missing without
     * calling the store.
     */
    private final LoginEntry entry;
    private class_2561 statusMessage;
    private int statusColor = TEXT_WARNING;

    public FastLoginDeleteConfirmScreen(class_437 returnParent, LoginEntry entry) {
        super(class_2561.method_43471("fastlogin.delete.title"));
        this.returnParent = returnParent;
        this.entry = entry;
    }

    /**
     * Always rebuilds the menu without a status message, and only when field_22787 is set.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new FastLoginMenuScreen(returnParent));
        }
    }

    /**
     * method_74231 input goes back and method_74230 input confirms deletion. Both consume the
     * event.
     */
    @Override
    public boolean method_25404(class_11908 input) {
        if (input.method_74231()) {
            method_25419();
            return true;
        }

        if (input.method_74230()) {
            deleteEntry();
            return true;
        }

        return super.method_25404(input);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Delete is tested before Back. The rectangles cannot overlap because Back starts 10
        // pixels after Delete ends.
        DeleteLayout layout = layout();
        if (isHovered(click.comp_4798(), click.comp_4799(),
                layout.deleteX, layout.buttonY,
                layout.buttonWidth, 24)) {
            deleteEntry();
            return true;
        }

        if (isHovered(click.comp_4798(), click.comp_4799(),
                layout.backX, layout.buttonY,
                layout.buttonWidth, 24)) {
            method_25419();
            return true;
        }

        return super.method_25402(click, doubled);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        renderBackdrop(context);
        DeleteLayout layout = layout();

        drawPanel(context, layout.panelX, layout.panelY, layout.panelWidth, layout.panelHeight);

        context.method_27534(
                this.field_22793,
                class_2561.method_43471("fastlogin.delete.title"),
                this.field_22789 / 2,
                layout.panelY + 8,
                TEXT_PRIMARY
        );
        drawWrappedCenteredText(
                context,
                class_2561.method_43471("fastlogin.delete.subtitle"),
                this.field_22789 / 2,
                layout.panelY + 34,
                layout.panelWidth - 36,
                TEXT_MUTED
        );

        // method_43469 fills the translation's argument with the entry name.
        class_2561 question = class_2561.method_43469(
                "fastlogin.delete.question",
                entry == null ? "?" : entry.name()
        );
        // Wrapped to 50 pixels less than the panel width and spaced by field_2000 plus 4, drawn
        // here rather than through drawWrappedCenteredText, which spaces by plus 3.
        List<class_5481> wrapped = this.field_22793.method_1728(question, layout.panelWidth - 50);
        int questionY = layout.panelY + 82;
        for (class_5481 line : wrapped) {
            context.method_35719(this.field_22793, line, this.field_22789 / 2, questionY, TEXT_PRIMARY);
            questionY += this.field_22793.field_2000 + 4;
        }

        drawButton(
                context,
                layout.deleteX,
                layout.buttonY,
                layout.buttonWidth,
                24,
                class_2561.method_43471("fastlogin.button.confirm_delete"),
                mouseX,
                mouseY,
                BUTTON_RED,
                BUTTON_RED_HOVER
        );
        drawButton(
                context,
                layout.backX,
                layout.buttonY,
                layout.buttonWidth,
                24,
                class_2561.method_43471("fastlogin.button.back"),
                mouseX,
                mouseY,
                BUTTON_BLUE,
                BUTTON_BLUE_HOVER
        );

        // Sits 58 pixels above the panel bottom, which is 20 pixels above the buttons.
        if (statusMessage != null) {
            int statusWidth = this.field_22793.method_27525(statusMessage);
            context.method_27535(
                    this.field_22793,
                    statusMessage,
                    this.field_22789 / 2 - statusWidth / 2,
                    layout.panelY + layout.panelHeight - 58,
                    statusColor
            );
        }
    }

    /**
     * Without an entry, the screen warns and never touches the store.
     */
    private void deleteEntry() {
        if (entry == null) {
            statusMessage = class_2561.method_43471("fastlogin.error.entry_missing");
            statusColor = TEXT_WARNING;
            return;
        }

        try {
            // The menu screen opens only after deleteEntry returns normally; a StoreException
            // keeps this screen and shows the error text.
            FastLoginClient.store().deleteEntry(entry.id());
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new FastLoginMenuScreen(
                        returnParent,
                        class_2561.method_43471("fastlogin.status.deleted"),
                        TEXT_SUCCESS
                ));
            }
        } catch (FastLoginStore.StoreException exception) {
            statusMessage = exception.toText();
            statusColor = TEXT_WARNING;
        }
    }

    private DeleteLayout layout() {
        // Width is the screen width minus 60, clamped to 330..420. The buttons split panelWidth
        // minus 58, which leaves 24 pixels on the left, 10 between the buttons and 24 on the
        // right. At 420, each button is 181 wide, Delete starts at panelX+24 and Back at
        // panelX+215.
        int panelWidth = Math.min(420, Math.max(330, this.field_22789 - 60));
        int panelHeight = 214;
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = (this.field_22790 - panelHeight) / 2;
        int buttonWidth = (panelWidth - 58) / 2;
        int buttonY = panelY + panelHeight - 38;
        int deleteX = panelX + 24;
        int backX = deleteX + buttonWidth + 10;
        return new DeleteLayout(panelX, panelY, panelWidth, panelHeight, buttonY, buttonWidth, deleteX, backX);
    }

    /**
     * Per-frame positions shared by render and click handling.
     */
    private record DeleteLayout(int panelX, int panelY, int panelWidth, int panelHeight, int buttonY, int buttonWidth, int deleteX, int backX) {
    }
}
