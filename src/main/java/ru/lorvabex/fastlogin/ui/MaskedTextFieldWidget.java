/*
 * A text field that, while masked (the default), displays each character as '*' through the
 * formatter set in the constructor, while keeping the real value. setMasked writes the same text
 * back so the display updates at once.
 */
package ru.lorvabex.fastlogin.ui;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_342;

public final class MaskedTextFieldWidget extends class_342 {
	private boolean masked = true;

	public MaskedTextFieldWidget(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(textRenderer, x, y, width, height, message);
		this.method_73210((value, firstCharacterIndex) -> {
			String visible = this.masked ? "*".repeat(value.length()) : value;
			return class_2561.method_43470(visible).method_30937();
		});
	}

	public boolean isMasked() {
		return this.masked;
	}

	public void setMasked(boolean masked) {
		this.masked = masked;
		this.method_1852(this.method_1882());
		this.method_1872(false);
	}
}
