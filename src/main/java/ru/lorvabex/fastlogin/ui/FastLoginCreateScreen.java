/*
 * Form for adding a saved login, with a name field, a masked command field, an eye toggle that
 * shows or hides the command, and hand-drawn Save and Back buttons. Every position comes from
 * layout(), which is recomputed on init, on each render and on each click. Saving passes both
 * field texts to FastLoginClient.store().addEntry. On success a FastLoginMenuScreen with a saved
 * message replaces this screen. On StoreException the error text appears in the status line. Back
 * and closing both open a new FastLoginMenuScreen built with returnParent.
 */
package ru.lorvabex.fastlogin.ui;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import ru.lorvabex.fastlogin.FastLoginClient;
import ru.lorvabex.fastlogin.FastLoginStore;
import ru.lorvabex.fastlogin.SecretCrypto;

public final class FastLoginCreateScreen extends AbstractFastLoginScreen {
    /**
     * Handed to every FastLoginMenuScreen this screen opens.
     */
    private final class_437 returnParent;
    private class_342 nameField;
    private MaskedTextFieldWidget commandField;
    /**
     * When null, no status line is drawn. Any edit to either field resets it to null through the
     * change listeners.
     */
    private class_2561 statusMessage;
    private int statusColor = TEXT_WARNING;

    public FastLoginCreateScreen(class_437 returnParent) {
        super(class_2561.method_43471("fastlogin.create.title"));
        this.returnParent = returnParent;
    }

    /**
     * Builds both widgets from the current layout. The widgets keep these positions until init
     * runs again, while the hand-drawn frames, toggle and buttons use a fresh layout every frame.
     */
    @Override
    protected void method_25426() {
        FormLayout layout = layout();

        nameField = method_37063(new class_342(
                this.field_22793,
                layout.fieldX,
                layout.nameFieldY,
                layout.fieldWidth,
                20,
                class_2561.method_43471("fastlogin.label.name")
        ));
        // Caps the name at 48 characters; the command field is capped at 256 below.
        nameField.method_1880(48);
        nameField.method_47404(class_2561.method_43471("fastlogin.placeholder.name"));
        // Any text change clears the status, so an old error disappears as soon as the user edits.
        nameField.method_1863(value -> clearStatus());

        commandField = method_37063(new MaskedTextFieldWidget(
                this.field_22793,
                layout.fieldX,
                layout.commandFieldY,
                layout.commandFieldWidth,
                20,
                class_2561.method_43471("fastlogin.label.command")
        ));
        commandField.method_1880(256);
        commandField.method_47404(class_2561.method_43471("fastlogin.placeholder.command"));
        commandField.method_1863(value -> clearStatus());

        // Gives initial focus to the name field.
        method_48265(nameField);

        // On non-Windows systems the warning shows from the start. Save stays clickable, and any
        // StoreException it throws replaces this text. Editing a field also clears it.
        if (!SecretCrypto.isSupported()) {
            setStatus(
                    class_2561.method_43471("fastlogin.menu.unsupported"),
                    TEXT_WARNING
            );
        }
    }

    /**
     * Always opens a fresh menu screen without a status message. Does nothing while field_22787 is
     * null.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new FastLoginMenuScreen(returnParent));
        }
    }

    /**
     * method_74231 input closes the screen and method_74230 input saves. Both return true, so the
     * event stops here instead of reaching super.
     */
    @Override
    public boolean method_25404(class_11908 input) {
        if (input.method_74231()) {
            method_25419();
            return true;
        }

        if (input.method_74230()) {
            saveEntry();
            return true;
        }

        return super.method_25404(input);
    }

    /**
     * Tests the eye toggle, Save and Back rectangles in that order, using the geometry render
     * uses. A click outside all three falls through to super for the widgets.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        FormLayout layout = layout();

        if (isHovered(click.comp_4798(), click.comp_4799(),
                layout.eyeButtonX, layout.commandFieldY,
                layout.eyeButtonWidth, 20)) {
            // Each click flips masking, and render redraws the icon from the new state.
            commandField.setMasked(!commandField.isMasked());
            return true;
        }

        if (isHovered(click.comp_4798(), click.comp_4799(),
                layout.saveX, layout.buttonY,
                layout.buttonWidth, 24)) {
            saveEntry();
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
        // Order matters: the panel, labels and field frames are drawn first. super then draws the
        // widgets on top of their frames, followed by the hand-drawn buttons and the status line.
        renderBackdrop(context);
        FormLayout layout = layout();

        drawPanel(context, layout.panelX, layout.panelY, layout.panelWidth, layout.panelHeight);

        context.method_27534(
                this.field_22793,
                class_2561.method_43471("fastlogin.create.title"),
                this.field_22789 / 2,
                layout.panelY + 8,
                TEXT_PRIMARY
        );
        drawWrappedCenteredText(
                context,
                class_2561.method_43471("fastlogin.create.subtitle"),
                this.field_22789 / 2,
                layout.panelY + 34,
                layout.panelWidth - 36,
                TEXT_MUTED
        );

        context.method_27535(
                this.field_22793,
                class_2561.method_43471("fastlogin.label.name"),
                layout.fieldX,
                layout.nameLabelY,
                TEXT_PRIMARY
        );
        // The frame is 2 pixels larger than the 20-high widget on every side, hence a height of
        // 24. The null checks cover a render that runs before init has created the fields.
        drawFieldFrame(context, layout.fieldX - 2, layout.nameFieldY - 2, layout.fieldWidth + 4, 24, nameField != null && nameField.method_25370());

        context.method_27535(
                this.field_22793,
                class_2561.method_43471("fastlogin.label.command"),
                layout.fieldX,
                layout.commandLabelY,
                TEXT_PRIMARY
        );
        drawFieldFrame(context, layout.fieldX - 2, layout.commandFieldY - 2, layout.commandFieldWidth + 4, 24, commandField != null && commandField.method_25370());
        // The toggle is drawn as masked when the command field does not exist yet.
        drawVisibilityToggle(context, layout.eyeButtonX, layout.commandFieldY, layout.eyeButtonWidth, 20, mouseX, mouseY, commandField == null || commandField.isMasked());

        super.method_25394(context, mouseX, mouseY, delta);

        drawButton(
                context,
                layout.saveX,
                layout.buttonY,
                layout.buttonWidth,
                24,
                class_2561.method_43471("fastlogin.button.save"),
                mouseX,
                mouseY,
                BUTTON_GREEN,
                BUTTON_GREEN_HOVER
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

        // The status is centred horizontally and sits 62 pixels above the panel bottom, which is
        // 24 pixels above the button row.
        if (statusMessage != null) {
            int textWidth = this.field_22793.method_27525(statusMessage);
            context.method_27535(
                    this.field_22793,
                    statusMessage,
                    this.field_22789 / 2 - textWidth / 2,
                    layout.panelY + layout.panelHeight - 62,
                    statusColor
            );
        }
    }

    /**
     * The command field is cleared only after a successful add. On failure both fields keep their
     * text so the user can correct it.
     */
    private void saveEntry() {
        try {
            FastLoginClient.store().addEntry(nameField.method_1882(), commandField.method_1882());
            commandField.method_1852("");
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new FastLoginMenuScreen(
                        returnParent,
                        class_2561.method_43471("fastlogin.status.saved"),
                        TEXT_SUCCESS
                ));
            }
        } catch (FastLoginStore.StoreException exception) {
            setStatus(exception.toText(), TEXT_WARNING);
        }
    }

    private void clearStatus() {
        statusMessage = null;
    }

    private void setStatus(class_2561 message, int color) {
        statusMessage = message;
        statusColor = color;
    }

    /**
     * Panel width is the screen width minus 52, clamped to 360..460. A 1280-wide screen gives 460.
     * A 300-wide screen still gets 360, which makes panelX (300-360)/2 = -30.
     */
    private FormLayout layout() {
        int panelWidth = Math.min(460, Math.max(360, this.field_22789 - 52));
        int panelHeight = 238;
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = (this.field_22790 - panelHeight) / 2;
        int fieldX = panelX + 26;
        int fieldWidth = panelWidth - 52;

        // Vertical stack: the name label sits 72 pixels below the panel top, each field 14 pixels
        // below its label, and the command label 38 pixels below the name field.
        int nameLabelY = panelY + 72;
        int nameFieldY = nameLabelY + 14;
        int commandLabelY = nameFieldY + 38;
        int commandFieldY = commandLabelY + 14;
        int eyeButtonWidth = 24;
        // The command field gives up the eye button's 24 pixels plus an 8-pixel gap. With
        // panelWidth 460, the fields are 408 wide, the command field is 376, and the eye button
        // starts at fieldX+384.
        int commandFieldWidth = fieldWidth - eyeButtonWidth - 8;
        int eyeButtonX = fieldX + commandFieldWidth + 8;

        int buttonY = panelY + panelHeight - 38;
        // The two buttons share the field width with a 10-pixel gap. A width of 408 gives buttons
        // of 199 each, with Back at fieldX+209.
        int buttonWidth = (fieldWidth - 10) / 2;
        int saveX = fieldX;
        int backX = fieldX + buttonWidth + 10;

        return new FormLayout(panelX, panelY, panelWidth, panelHeight, fieldX, fieldWidth, commandFieldWidth, eyeButtonX, eyeButtonWidth, nameLabelY, nameFieldY, commandLabelY, commandFieldY, buttonY, buttonWidth, saveX, backX);
    }

    /**
     * Paints a bordered button holding a small eye built from rectangles around (x+5, y+8), with a
     * dark pupil in the centre.
     */
    private void drawVisibilityToggle(
            class_332 context,
            int x,
            int y,
            int width,
            int height,
            int mouseX,
            int mouseY,
            boolean masked
    ) {
        boolean hovered = isHovered(mouseX, mouseY, x, y, width, height);
        int fill = hovered ? BUTTON_BLUE_HOVER : BUTTON_BLUE;
        int border = hovered ? 0xFFF2E5AF : PANEL_BORDER;
        int icon = hovered ? TEXT_PRIMARY : 0xFFE7E2DE;

        context.method_25294(x, y, x + width, y + height, fill);
        context.method_25294(x, y, x + width, y + 1, border);
        context.method_25294(x, y + height - 1, x + width, y + height, border);
        context.method_25294(x, y, x + 1, y + height, border);
        context.method_25294(x + width - 1, y, x + width, y + height, border);

        int left = x + 5;
        int top = y + 8;
        context.method_25294(left + 1, top - 3, left + 6, top - 2, icon);
        context.method_25294(left, top - 2, left + 7, top - 1, icon);
        context.method_25294(left, top + 2, left + 7, top + 3, icon);
        context.method_25294(left + 1, top + 3, left + 6, top + 4, icon);
        context.method_25294(left + 3, top - 1, left + 4, top + 2, 0xFF141312);

        // Diagonal strike-through while the command is hidden
        if (masked) {
            // Seven 1-pixel steps, each one pixel right and one up, run from (left, top+4) to
            // (left+6, top-2) and cross the eye.
            for (int offset = 0; offset < 7; offset++) {
                context.method_25294(left + offset, top + 4 - offset, left + offset + 1, top + 5 - offset, TEXT_WARNING);
            }
        }
    }

    /**
     * Pixel positions for one frame. layout() computes them, and init, render and mouse handling
     * all read them.
     */
    private record FormLayout(
            int panelX,
            int panelY,
            int panelWidth,
            int panelHeight,
            int fieldX,
            int fieldWidth,
            int commandFieldWidth,
            int eyeButtonX,
            int eyeButtonWidth,
            int nameLabelY,
            int nameFieldY,
            int commandLabelY,
            int commandFieldY,
            int buttonY,
            int buttonWidth,
            int saveX,
            int backX
    ) {
    }
}
