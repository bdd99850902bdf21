/*
 * Base class shared by the mod's screens. It holds an ARGB colour palette and drawing helpers that
 * subclasses call from their render methods. Shapes are filled rectangles drawn through
 * class_332.method_25294, and text uses the screen's font field. Hit-testing uses the same x, y,
 * width and height rectangle as drawing, so subclasses pass identical geometry to drawButton and
 * isHovered to keep clicks and hover highlights aligned. method_25421 is overridden to return
 * false, and renderBackdrop is an empty hook that subclasses call before drawing their panel.
 */
package ru.lorvabex.fastlogin.ui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public abstract class AbstractFastLoginScreen extends class_437 implements FastLoginScreenMarker {
    /**
     * Colours are 0xAARRGGBB. The shadow's 0x6A alpha makes it partly transparent, while the other
     * panel colours are nearly or fully opaque.
     */
    protected static final int PANEL_SHADOW = 0x6A000000;
    protected static final int PANEL_BG = 0xED141312;
    protected static final int PANEL_INNER = 0xF0262423;
    protected static final int PANEL_HEADER = 0xFF1D1B1A;
    protected static final int PANEL_BORDER = 0xFF6B6562;
    protected static final int TEXT_PRIMARY = 0xFFF2F0EE;
    protected static final int TEXT_MUTED = 0xFFC6BFBA;
    protected static final int TEXT_WARNING = 0xFFFF9696;
    protected static final int TEXT_SUCCESS = 0xFF6CC349;
    protected static final int BUTTON_BLUE = 0xFF4A4745;
    protected static final int BUTTON_BLUE_HOVER = 0xFF6B6562;
    protected static final int BUTTON_GREEN = 0xFF2A641C;
    protected static final int BUTTON_GREEN_HOVER = 0xFF3C8527;
    protected static final int BUTTON_RED = 0xFF8E3B3B;
    protected static final int BUTTON_RED_HOVER = 0xFFAE4A4A;
    /**
     * The gold pair holds the same values as the blue pair, so both render identically.
     */
    protected static final int BUTTON_GOLD = 0xFF4A4745;
    protected static final int BUTTON_GOLD_HOVER = 0xFF6B6562;

    protected AbstractFastLoginScreen(class_2561 title) {
        super(title);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Draws nothing here. Subclasses call it first in their render method and may override it to
     * paint behind the panel.
     */
    protected void renderBackdrop(class_332 context) {
    }

    /**
     * Layers from back to front: a shadow reaching 4 pixels past each edge, the outer background,
     * an inner fill inset by 1 pixel, and a header band from y+2 to y+28. Four 1-pixel border
     * lines are drawn last, over the edges. For x=100, y=50, width=300, the header spans x 102 to
     * 398 and y 52 to 78.
     */
    protected void drawPanel(class_332 context, int x, int y, int width, int height) {
        context.method_25294(x - 4, y - 4, x + width + 4, y + height + 4, PANEL_SHADOW);
        context.method_25294(x, y, x + width, y + height, PANEL_BG);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, PANEL_INNER);
        context.method_25294(x + 2, y + 2, x + width - 2, y + 28, PANEL_HEADER);
        context.method_25294(x, y, x + width, y + 1, PANEL_BORDER);
        context.method_25294(x, y + height - 1, x + width, y + height, PANEL_BORDER);
        context.method_25294(x, y, x + 1, y + height, PANEL_BORDER);
        context.method_25294(x + width - 1, y, x + width, y + height, PANEL_BORDER);
    }

    /**
     * Focus selects a yellow border and a darker fill. The fill is inset by 1 pixel, so only a
     * 1-pixel ring of border colour shows. Callers pass a frame 2 pixels larger than the widget on
     * every side.
     */
    protected void drawFieldFrame(class_332 context, int x, int y, int width, int height, boolean focused) {
        int border = focused ? 0xFFF3D27A : 0xFF53667F;
        int inner = focused ? 0xC01A2738 : 0xA0141E2C;
        context.method_25294(x, y, x + width, y + height, border);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, inner);
    }

    protected void drawButton(
            class_332 context,
            int x,
            int y,
            int width,
            int height,
            class_2561 label,
            int mouseX,
            int mouseY,
            int fillColor,
            int hoverColor
    ) {
        // Hover selects both the hover fill and a light border; otherwise the normal fill and a
        // dark border are used.
        boolean hovered = isHovered(mouseX, mouseY, x, y, width, height);
        int fill = hovered ? hoverColor : fillColor;
        int border = hovered ? 0xFFF2E5AF : 0xFF0E1420;

        context.method_25294(x, y, x + width, y + height, fill);
        context.method_25294(x, y, x + width, y + 1, border);
        context.method_25294(x, y + height - 1, x + width, y + height, border);
        context.method_25294(x, y, x + 1, y + height, border);
        context.method_25294(x + width - 1, y, x + width, y + height, border);
        // Centres the label in the button. With width 100 and a label 40 wide, the text starts at
        // x+30, and field_2000 is used the same way vertically.
        context.method_27535(
                this.field_22793,
                label,
                x + (width - this.field_22793.method_27525(label)) / 2,
                y + (height - this.field_22793.field_2000) / 2,
                TEXT_PRIMARY
        );
    }

    /**
     * Left and top edges are inclusive, right and bottom exclusive, matching the drawn rectangles.
     * With x=10 and width=20, mouseX 29.9 hits and 30 does not.
     */
    protected boolean isHovered(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Null or empty input gives "". Text that fits is returned unchanged. Otherwise method_27523
     * cuts it to maxWidth minus the ellipsis width and "..." is appended. If maxWidth is narrower
     * than the ellipsis, the allowed width clamps to 0 rather than going negative.
     */
    protected String trimToWidth(String value, int maxWidth) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        if (this.field_22793.method_1727(value) <= maxWidth) {
            return value;
        }

        String ellipsis = "...";
        int allowedWidth = Math.max(0, maxWidth - this.field_22793.method_1727(ellipsis));
        return this.field_22793.method_27523(value, allowedWidth) + ellipsis;
    }

    /**
     * Wraps the text to maxWidth and draws each line centred on centerX, moving down by field_2000
     * plus 3 pixels per line. Returns the y just below the last line so callers can place content
     * after it; with no lines it returns startY.
     */
    protected int drawWrappedCenteredText(
            class_332 context,
            class_2561 text,
            int centerX,
            int startY,
            int maxWidth,
            int color
    ) {
        int y = startY;
        for (class_5481 line : this.field_22793.method_1728(text, maxWidth)) {
            context.method_35719(this.field_22793, line, centerX, y, color);
            y += this.field_22793.field_2000 + 3;
        }
        return y;
    }
}
