/*
 * Shows the stored login entries in a scrollable list and acts on clicks. The three top buttons
 * add an entry, toggle delete mode, or return to returnParent. Each row either runs that entry's
 * login command, opens the rename or delete-confirm screen, or toggles its AUTO binding for the
 * current connection target. Entries come from FastLoginClient.store() and are reloaded after each
 * store change. Drawing and hit testing share scrollOffset, deleteMode and the status line. All
 * positions are recomputed from layout() on every call, so clicks match the drawing only while
 * renderEntries, hoveredEntryIndex and hoveredAutoIndex use the same row offsets and widths.
 */
package ru.lorvabex.fastlogin.ui;

import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import ru.lorvabex.fastlogin.ConnectionTargetHelper;
import ru.lorvabex.fastlogin.FastLoginClient;
import ru.lorvabex.fastlogin.FastLoginStore;
import ru.lorvabex.fastlogin.LoginCommandService;
import ru.lorvabex.fastlogin.LoginEntry;
import ru.lorvabex.fastlogin.SecretCrypto;

public final class FastLoginMenuScreen extends AbstractFastLoginScreen {
	/**
	 * Screen restored when the menu closes or a login command succeeds; it is also passed to child
	 * screens so they can rebuild this menu around it.
	 */
	private final class_437 returnParent;
	/**
	 * Starts empty so maxScroll and the hit tests work before the first reload; it is replaced as
	 * a whole by reloadEntries.
	 */
	private List<LoginEntry> entries = List.of();
	/**
	 * Index of the first visible entry; every writer clamps it to the range 0..maxScroll().
	 */
	private int scrollOffset;
	/**
	 * When true, a left click on a row opens delete confirmation and a right click does nothing.
	 * Rows also widen, and the AUTO column is neither drawn nor clickable.
	 */
	private boolean deleteMode;
	/**
	 * When null, the footer shows the storage-path text instead.
	 */
	private class_2561 statusMessage;
	private int statusColor = TEXT_MUTED;

	public FastLoginMenuScreen(class_437 returnParent) {
		this(returnParent, null, TEXT_MUTED);
	}

	/**
	 * Used to reopen the menu with a result message already showing; a null message behaves like
	 * the one-argument constructor.
	 */
	public FastLoginMenuScreen(class_437 returnParent, class_2561 statusMessage, int statusColor) {
		super(class_2561.method_43471("fastlogin.title"));
		this.returnParent = returnParent;
		this.statusMessage = statusMessage;
		this.statusColor = statusColor;
	}

	@Override
	protected void method_25426() {
		// Entries are reloaded on every method_25426 call, so returning from a child screen picks
		// up its changes.
		this.reloadEntries();
		// The unsupported warning only fills an empty status, so a message passed to the
		// constructor is kept.
		if (!SecretCrypto.isSupported() && this.statusMessage == null) {
			this.setStatus(class_2561.method_43471("fastlogin.menu.unsupported"), TEXT_WARNING);
		}
	}

	@Override
	public void method_25419() {
		if (this.field_22787 != null) {
			this.field_22787.method_1507(this.returnParent);
		}
	}

	@Override
	public boolean method_25404(class_11908 input) {
		if (input.method_74231()) {
			this.method_25419();
			return true;
		}
		// Key code 265 moves one row toward the top, clamped at 0; 264 moves one row toward the
		// end, clamped at maxScroll().
		if (input.method_74228() == 265) {
			this.scrollOffset = Math.max(0, this.scrollOffset - 1);
			return true;
		}
		if (input.method_74228() == 264) {
			this.scrollOffset = Math.min(this.maxScroll(), this.scrollOffset + 1);
			return true;
		}
		return super.method_25404(input);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		MenuLayout layout = this.layout();
		int button = click.method_74245();
		// The buttons are checked before the rows; all three share buttonY and a fixed height of
		// 24.
		if (this.isHovered(click.comp_4798(), click.comp_4799(), layout.addX, layout.buttonY, layout.buttonWidth, 24)) {
			// Creating an entry needs SecretCrypto support, so without it the click only shows the
			// warning.
			if (!SecretCrypto.isSupported()) {
				this.setStatus(class_2561.method_43471("fastlogin.menu.unsupported"), TEXT_WARNING);
				return true;
			}
			this.field_22787.method_1507(new FastLoginCreateScreen(this.returnParent));
			return true;
		}
		if (this.isHovered(click.comp_4798(), click.comp_4799(), layout.deleteX, layout.buttonY, layout.buttonWidth, 24)) {
			this.deleteMode = !this.deleteMode;
			return true;
		}
		if (this.isHovered(click.comp_4798(), click.comp_4799(), layout.closeX, layout.buttonY, layout.buttonWidth, 24)) {
			this.method_25419();
			return true;
		}
		// AUTO cells are tested before row bodies. The narrowed body ends 4 px left of the AUTO
		// cell, so the two never overlap. In delete mode hoveredAutoIndex returns -1, so every
		// click falls through to the row test.
		int hoveredAuto = this.hoveredAutoIndex(click.comp_4798(), click.comp_4799(), layout);
		if (hoveredAuto >= 0 && button == 0) {
			LoginEntry entry = this.entries.get(hoveredAuto);
			// The toggle is keyed on the current connection target; with none, nothing is stored
			// and only a warning appears.
			String currentTarget = ConnectionTargetHelper.resolveCurrent(this.field_22787);
			if (currentTarget == null) {
				this.setStatus(class_2561.method_43471("fastlogin.error.not_on_server"), TEXT_WARNING);
			} else {
				try {
					// toggleAutoMode returns the new state, and the reload that follows lets the
					// AUTO colours reflect it on the next frame.
					boolean enabled = FastLoginClient.store().toggleAutoMode(entry.id(), currentTarget);
					this.reloadEntries();
					this.setStatus(enabled
						? class_2561.method_43471("fastlogin.status.auto_enabled")
						: class_2561.method_43471("fastlogin.status.auto_disabled"), TEXT_SUCCESS);
				} catch (FastLoginStore.StoreException exception) {
					this.setStatus(exception.toText(), TEXT_WARNING);
				}
			}
			return true;
		}
		int hoveredIndex = this.hoveredEntryIndex(click.comp_4798(), click.comp_4799(), layout);
		if (hoveredIndex >= 0) {
			LoginEntry entry = this.entries.get(hoveredIndex);
			// Right click opens rename only outside delete mode; otherwise the click falls through
			// to super.
			if (button == 1 && !this.deleteMode) {
				this.field_22787.method_1507(new FastLoginRenameScreen(this.returnParent, entry));
				return true;
			}
			if (button == 0) {
				if (this.deleteMode) {
					this.field_22787.method_1507(new FastLoginDeleteConfirmScreen(this.returnParent, entry));
				} else {
					try {
						// On success the menu closes to returnParent; on failure it stays open and
						// shows the exception's user message.
						LoginCommandService.execute(entry);
						if (this.field_22787 != null) {
							this.field_22787.method_1507(this.returnParent);
						}
					} catch (LoginCommandService.CommandExecutionException exception) {
						this.setStatus(exception.userMessage(), TEXT_WARNING);
					}
				}
				return true;
			}
		}
		return super.method_25402(click, doubled);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		MenuLayout layout = this.layout();
		if (this.isHovered(mouseX, mouseY, layout.listX, layout.listY, layout.listWidth, layout.listHeight) && verticalAmount != 0.0) {
			// Each wheel event moves exactly one row whatever its size, with a positive amount
			// scrolling toward the top. Events outside the list go to super.
			int next = this.scrollOffset + (verticalAmount > 0.0 ? -1 : 1);
			this.scrollOffset = Math.max(0, Math.min(this.maxScroll(), next));
			return true;
		}
		return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		this.renderBackdrop(context);
		MenuLayout layout = this.layout();
		this.drawPanel(context, layout.panelX, layout.panelY, layout.panelWidth, layout.panelHeight);

		class_2561 subtitle = this.deleteMode
			? class_2561.method_43471("fastlogin.menu.delete_mode")
			: class_2561.method_43471("fastlogin.menu.subtitle");
		context.method_27534(this.field_22793, class_2561.method_43471("fastlogin.title"), this.field_22789 / 2, layout.panelY + 8, TEXT_PRIMARY);
		this.drawWrappedCenteredText(context, subtitle, this.field_22789 / 2, layout.panelY + 34, layout.panelWidth - 36, TEXT_MUTED);

		this.drawButton(context, layout.addX, layout.buttonY, layout.buttonWidth, 24, class_2561.method_43471("fastlogin.button.add"), mouseX, mouseY, BUTTON_GREEN, BUTTON_GREEN_HOVER);
		this.drawButton(context, layout.deleteX, layout.buttonY, layout.buttonWidth, 24,
			this.deleteMode ? class_2561.method_43471("fastlogin.button.delete_cancel") : class_2561.method_43471("fastlogin.button.delete"),
			mouseX, mouseY, this.deleteMode ? BUTTON_RED : BUTTON_BLUE, this.deleteMode ? BUTTON_RED_HOVER : BUTTON_BLUE_HOVER);
		this.drawButton(context, layout.closeX, layout.buttonY, layout.buttonWidth, 24, class_2561.method_43471("fastlogin.button.close"), mouseX, mouseY, BUTTON_BLUE, BUTTON_BLUE_HOVER);

		// A one-pixel PANEL_BORDER frame is filled first, then the list background inside it, so
		// only the border edge stays visible.
		context.method_25294(layout.listX - 1, layout.listY - 1, layout.listX + layout.listWidth + 1, layout.listY + layout.listHeight + 1, PANEL_BORDER);
		context.method_25294(layout.listX, layout.listY, layout.listX + layout.listWidth, layout.listY + layout.listHeight, -1205459933);

		this.renderEntries(context, mouseX, mouseY, layout);
		this.renderFooter(context, layout);
	}

	private void renderEntries(class_332 context, int mouseX, int mouseY, MenuLayout layout) {
		// With no entries, a hint wrapped to listWidth - 32 is drawn line by line and the method
		// returns before the row loop and the scrollbar.
		if (this.entries.isEmpty()) {
			List<class_5481> lines = this.field_22793.method_1728(class_2561.method_43471("fastlogin.menu.empty"), layout.listWidth - 32);
			int y = layout.listY + 22;
			for (class_5481 line : lines) {
				context.method_35720(this.field_22793, line, layout.listX + 16, y, TEXT_MUTED);
				y += this.field_22793.field_2000 + 3;
			}
			return;
		}

		int start = this.scrollOffset;
		// At most visibleRows entries are drawn, starting at scrollOffset. For example, 7 entries
		// with 3 visible rows clamp the offset to 4, so indices 4, 5 and 6 are drawn.
		int end = Math.min(this.entries.size(), start + layout.visibleRows);
		// Receives the list rectangle's corners and is paired with method_44380 after the loop.
		context.method_44379(layout.listX, layout.listY, layout.listX + layout.listWidth, layout.listY + layout.listHeight);
		int drawY = layout.listY + 8;
		int autoWidth = 48;
		int spacing = 4;
		for (int i = start; i < end; i++) {
			LoginEntry entry = this.entries.get(i);
			// Outside delete mode the row body gives up 48 px for AUTO plus 4 px spacing. For
			// example, listWidth 512 gives a body of 496 in delete mode and 444 otherwise.
			int mainWidth = this.deleteMode ? layout.listWidth - 16 : layout.listWidth - 16 - autoWidth - spacing;
			boolean mainHovered = this.isHovered(mouseX, mouseY, layout.listX + 8, drawY, mainWidth, layout.rowHeight - 4);
			int fill = this.deleteMode
				? (mainHovered ? -1064420549 : -1603719377)
				: (mainHovered ? -1069775577 : -1607834596);
			context.method_25294(layout.listX + 8, drawY, layout.listX + 8 + mainWidth, drawY + layout.rowHeight - 4, fill);
			context.method_25294(layout.listX + 8, drawY, layout.listX + 12, drawY + layout.rowHeight - 4, this.deleteMode ? -34182 : TEXT_SUCCESS);
			// The name is limited to mainWidth - 48 so it stops before the "#n" label drawn near
			// the body's right end.
			String trimmedName = this.trimToWidth(entry.name(), mainWidth - 48);
			context.method_27535(this.field_22793, class_2561.method_43470(trimmedName), layout.listX + 20, drawY + 7, TEXT_PRIMARY);
			context.method_27535(this.field_22793,
				this.deleteMode ? class_2561.method_43471("fastlogin.menu.entry.delete_hint") : class_2561.method_43471("fastlogin.menu.entry.rename_hint"),
				layout.listX + 20, drawY + 19, TEXT_MUTED);
			// The label shows the 1-based position in the full list, not in the visible page.
			context.method_27535(this.field_22793, class_2561.method_43470("#" + (i + 1)), layout.listX + 8 + mainWidth - 20, drawY + 12, TEXT_MUTED);

			if (!this.deleteMode) {
				int autoX = layout.listX + layout.listWidth - 8 - autoWidth;
				boolean autoHovered = this.isHovered(mouseX, mouseY, autoX, drawY, autoWidth, layout.rowHeight - 4);
				// The target is resolved again for each row on every frame, so the AUTO state
				// follows the connection as it changes.
				String currentTarget = ConnectionTargetHelper.resolveCurrent(this.field_22787);
				boolean isCurrentAuto = currentTarget != null && entry.connectionTargets().contains(currentTarget);
				// Blocked when not on a server, or when another entry already owns auto mode for this server
				boolean isBlocked = currentTarget == null || (!isCurrentAuto && this.entries.stream().anyMatch(other -> other.connectionTargets()
					.contains(currentTarget)));
				// Blocked cells use the same fill for normal and hover, so they show no hover
				// change.
				int autoFill = isBlocked ? -2144128205 : isCurrentAuto ? BUTTON_GREEN : BUTTON_BLUE;
				int autoHoverFill = isBlocked ? -2144128205 : isCurrentAuto ? BUTTON_GREEN_HOVER : BUTTON_BLUE_HOVER;
				this.drawButton(context, autoX, drawY, autoWidth, layout.rowHeight - 4,
					class_2561.method_43470("AUTO"), mouseX, mouseY, autoFill, autoHoverFill);
			}
			drawY += layout.rowHeight;
		}
		context.method_44380();

		// The scrollbar appears only when entries overflow one page. Thumb height is proportional,
		// with a minimum of 22. For example, listHeight 300, 8 visible rows and 20 entries give
		// 300*8/20 = 120 px and 172 px of travel, so offset 6 of 12 places the thumb 86 px below
		// listY + 4.
		if (this.entries.size() > layout.visibleRows) {
			int thumbHeight = Math.max(22, layout.listHeight * layout.visibleRows / this.entries.size());
			int thumbTravel = Math.max(0, layout.listHeight - thumbHeight - 8);
			// The maxScroll() > 0 test keeps the divisor from being zero.
			int thumbY = layout.listY + 4 + (this.maxScroll() > 0 ? thumbTravel * this.scrollOffset / this.maxScroll() : 0);
			context.method_25294(layout.listX + layout.listWidth - 6, layout.listY + 4, layout.listX + layout.listWidth - 3,
				layout.listY + layout.listHeight - 4, 1716143941);
			context.method_25294(layout.listX + layout.listWidth - 6, thumbY, layout.listX + layout.listWidth - 3,
				thumbY + thumbHeight, TEXT_SUCCESS);
		}
	}

	private void renderFooter(class_332 context, MenuLayout layout) {
		// A status message replaces the storage-path line, using its own colour.
		if (this.statusMessage != null) {
			context.method_27535(this.field_22793, this.statusMessage, layout.panelX + 14, layout.panelY + layout.panelHeight - 30, this.statusColor);
		} else {
			class_2561 storageText = class_2561.method_43471("fastlogin.menu.storage_path");
			context.method_27535(this.field_22793, storageText, layout.panelX + 14, layout.panelY + layout.panelHeight - 30, TEXT_MUTED);
		}
	}

	private void reloadEntries() {
		this.entries = FastLoginClient.store().getEntries();
		// The offset is re-clamped after the list changes, so a shorter list never leaves it past
		// the last page.
		this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.maxScroll()));
	}

	private int maxScroll() {
		MenuLayout layout = this.layout();
		// maxScroll counts entries beyond one page; for example, 10 entries with 4 rows gives 6.
		int visibleRows = Math.max(1, layout.visibleRows);
		return Math.max(0, this.entries.size() - visibleRows);
	}

	/**
	 * Uses the same row start, step and widths as renderEntries and returns the absolute entry
	 * index, or -1 when no row body is under the point.
	 */
	private int hoveredEntryIndex(double mouseX, double mouseY, MenuLayout layout) {
		if (this.entries.isEmpty()) {
			return -1;
		}
		int autoWidth = 48;
		int spacing = 4;
		int mainWidth = this.deleteMode ? layout.listWidth - 16 : layout.listWidth - 16 - autoWidth - spacing;
		int drawY = layout.listY + 8;
		int start = this.scrollOffset;
		int end = Math.min(this.entries.size(), start + layout.visibleRows);
		for (int i = start; i < end; i++) {
			// The hit box is rowHeight - 4 tall, matching the drawn body, so the 4 px gap between
			// rows is not clickable.
			if (this.isHovered(mouseX, mouseY, layout.listX + 8, drawY, mainWidth, layout.rowHeight - 4)) {
				return i;
			}
			drawY += layout.rowHeight;
		}
		return -1;
	}

	/**
	 * Same row walk as hoveredEntryIndex, but it tests the right-hand AUTO cells, which exist only
	 * outside delete mode.
	 */
	private int hoveredAutoIndex(double mouseX, double mouseY, MenuLayout layout) {
		if (this.entries.isEmpty() || this.deleteMode) {
			return -1;
		}
		int autoWidth = 48;
		int autoX = layout.listX + layout.listWidth - 8 - autoWidth;
		int drawY = layout.listY + 8;
		int start = this.scrollOffset;
		int end = Math.min(this.entries.size(), start + layout.visibleRows);
		for (int i = start; i < end; i++) {
			if (this.isHovered(mouseX, mouseY, autoX, drawY, autoWidth, layout.rowHeight - 4)) {
				return i;
			}
			drawY += layout.rowHeight;
		}
		return -1;
	}

	private void setStatus(class_2561 message, int color) {
		this.statusMessage = message;
		this.statusColor = color;
	}

	/**
	 * The panel width is the screen width minus 54, clamped to 380..560. For example, an 854 x 480
	 * screen gives a 560-wide panel at x 147, buttons 173 wide, a panel height of 428 and a list
	 * 306 px tall holding 8 rows of 36.
	 */
	private MenuLayout layout() {
		int panelWidth = Math.min(560, Math.max(380, this.field_22789 - 54));
		int panelHeight = Math.max(240, this.field_22790 - 52);
		int panelX = (this.field_22789 - panelWidth) / 2;
		int panelY = 26;
		int buttonY = panelY + 52;
		int buttonWidth = (panelWidth - 40) / 3;
		int addX = panelX + 12;
		int deleteX = addX + buttonWidth + 8;
		int closeX = deleteX + buttonWidth + 8;
		int listX = panelX + 12;
		int listY = panelY + 86;
		int listWidth = panelWidth - 24;
		int listHeight = panelHeight - 122;
		int rowHeight = 36;
		// Math.max(1, ...) keeps visibleRows from reaching zero even for a very short list area.
		int visibleRows = Math.max(1, listHeight / rowHeight);
		return new MenuLayout(panelX, panelY, panelWidth, panelHeight, buttonY, buttonWidth, addX, deleteX, closeX, listX, listY, listWidth, listHeight, rowHeight, visibleRows);
	}

	/**
	 * Pixel positions for a single call; it is rebuilt on each use, so a window resize needs no
	 * extra handling.
	 */
	private record MenuLayout(
		int panelX,
		int panelY,
		int panelWidth,
		int panelHeight,
		int buttonY,
		int buttonWidth,
		int addX,
		int deleteX,
		int closeX,
		int listX,
		int listY,
		int listWidth,
		int listHeight,
		int rowHeight,
		int visibleRows
	) {
	}
}
