/*
 * Edits the name of one LoginEntry through a single text field prefilled with its current name.
 * The rename button, or input for which method_74230 is true, saves the name through
 * FastLoginClient.store().renameEntry. On success it opens a new FastLoginMenuScreen carrying a
 * success status. On a StoreException it stays open and shows the error, which the next edit of
 * the field clears. Back, or input for which method_74231 is true, also builds a new menu around
 * returnParent.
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
import ru.lorvabex.fastlogin.LoginEntry;

public final class FastLoginRenameScreen extends AbstractFastLoginScreen {
	private final class_437 returnParent;
	private final LoginEntry entry;
	/**
	 * Created in method_25426; renameEntry reads it, so it must not run before that.
	 */
	private class_342 nameField;
	private class_2561 statusMessage;
	/**
	 * Every status set on this screen is a warning; success leaves the screen instead.
	 */
	private int statusColor = TEXT_WARNING;

	public FastLoginRenameScreen(class_437 returnParent, LoginEntry entry) {
		super(class_2561.method_43471("fastlogin.rename.title"));
		this.returnParent = returnParent;
		this.entry = entry;
	}

	@Override
	protected void method_25426() {
		RenameLayout layout = this.layout();
		// The field is rebuilt from the current layout on each method_25426 call and given a limit
		// of 48 via method_1880.
		this.nameField = this.method_37063(new class_342(this.field_22793, layout.fieldX, layout.fieldY, layout.fieldWidth, 20, class_2561.method_43471("fastlogin.label.name")));
		this.nameField.method_1880(48);
		// It is prefilled with the entry's name, or left empty when entry is null.
		this.nameField.method_1852(this.entry == null ? "" : this.entry.name());
		// Any text change clears the status, so an old error disappears as soon as the user edits.
		this.nameField.method_1863(value -> this.statusMessage = null);
		this.method_48265(this.nameField);
	}

	@Override
	public void method_25419() {
		if (this.field_22787 != null) {
			// A new menu instance reloads entries from the store rather than reusing an older
			// list.
			this.field_22787.method_1507(new FastLoginMenuScreen(this.returnParent));
		}
	}

	@Override
	public boolean method_25404(class_11908 input) {
		if (input.method_74231()) {
			this.method_25419();
			return true;
		}
		if (input.method_74230()) {
			this.renameEntry();
			return true;
		}
		return super.method_25404(input);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		RenameLayout layout = this.layout();
		if (this.isHovered(click.comp_4798(), click.comp_4799(), layout.renameX, layout.buttonY, layout.buttonWidth, 24)) {
			this.renameEntry();
			return true;
		}
		if (this.isHovered(click.comp_4798(), click.comp_4799(), layout.backX, layout.buttonY, layout.buttonWidth, 24)) {
			this.method_25419();
			return true;
		}
		return super.method_25402(click, doubled);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		this.renderBackdrop(context);
		RenameLayout layout = this.layout();
		this.drawPanel(context, layout.panelX, layout.panelY, layout.panelWidth, layout.panelHeight);
		context.method_27534(this.field_22793, class_2561.method_43471("fastlogin.rename.title"), this.field_22789 / 2, layout.panelY + 8, TEXT_PRIMARY);
		this.drawWrappedCenteredText(context, class_2561.method_43471("fastlogin.rename.subtitle"), this.field_22789 / 2, layout.panelY + 34, layout.panelWidth - 36, TEXT_MUTED);
		context.method_27535(this.field_22793, class_2561.method_43471("fastlogin.label.name"), layout.fieldX, layout.labelY, TEXT_PRIMARY);
		// The frame is drawn before super.method_25394, so the field widget paints over it; the
		// buttons are drawn afterward on top.
		this.drawFieldFrame(context, layout.fieldX - 2, layout.fieldY - 2, layout.fieldWidth + 4, 24, this.nameField != null && this.nameField.method_25370());
		super.method_25394(context, mouseX, mouseY, delta);
		this.drawButton(context, layout.renameX, layout.buttonY, layout.buttonWidth, 24, class_2561.method_43471("fastlogin.button.rename"), mouseX, mouseY, BUTTON_GREEN, BUTTON_GREEN_HOVER);
		this.drawButton(context, layout.backX, layout.buttonY, layout.buttonWidth, 24, class_2561.method_43471("fastlogin.button.back"), mouseX, mouseY, BUTTON_BLUE, BUTTON_BLUE_HOVER);
		if (this.statusMessage != null) {
			// The status is centred by hand: half its measured width is subtracted from the screen
			// midpoint.
			int statusWidth = this.field_22793.method_27525(this.statusMessage);
			context.method_27535(this.field_22793, this.statusMessage, this.field_22789 / 2 - statusWidth / 2, layout.panelY + layout.panelHeight - 58, this.statusColor);
		}
	}

	private void renameEntry() {
		// A null entry cannot be renamed, so the screen shows an error instead of calling the
		// store.
		if (this.entry == null) {
			this.statusMessage = class_2561.method_43471("fastlogin.error.entry_missing");
			this.statusColor = TEXT_WARNING;
			return;
		}
		try {
			// Any rejection by the store arrives as StoreException, whose text is shown here while
			// the screen stays open.
			FastLoginClient.store().renameEntry(this.entry.id(), this.nameField.method_1882());
			if (this.field_22787 != null) {
				this.field_22787.method_1507(new FastLoginMenuScreen(this.returnParent, class_2561.method_43471("fastlogin.status.renamed"), TEXT_SUCCESS));
			}
		} catch (FastLoginStore.StoreException exception) {
			this.statusMessage = exception.toText();
			this.statusColor = TEXT_WARNING;
		}
	}

	private RenameLayout layout() {
		// The panel width is the screen width minus 58, clamped to 340..440, with a fixed height
		// of 196 centred vertically. For example, width 854 gives a 440 panel at x 207, a 392
		// field and two 191 px buttons with a 10 px gap.
		int panelWidth = Math.min(440, Math.max(340, this.field_22789 - 58));
		int panelHeight = 196;
		int panelX = (this.field_22789 - panelWidth) / 2;
		int panelY = (this.field_22790 - panelHeight) / 2;
		int fieldX = panelX + 24;
		int fieldWidth = panelWidth - 48;
		int labelY = panelY + 74;
		int fieldY = labelY + 14;
		int buttonY = panelY + panelHeight - 38;
		int buttonWidth = (fieldWidth - 10) / 2;
		int renameX = fieldX;
		int backX = fieldX + buttonWidth + 10;
		return new RenameLayout(panelX, panelY, panelWidth, panelHeight, fieldX, fieldWidth, labelY, fieldY, buttonY, buttonWidth, renameX, backX);
	}

	private record RenameLayout(
		int panelX,
		int panelY,
		int panelWidth,
		int panelHeight,
		int fieldX,
		int fieldWidth,
		int labelY,
		int fieldY,
		int buttonY,
		int buttonWidth,
		int renameX,
		int backX
	) {
	}
}
