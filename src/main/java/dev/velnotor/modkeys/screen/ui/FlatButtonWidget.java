/*
 * A flat-styled clickable widget that draws itself through the Theme helpers in one of four looks
 * and runs the supplied Runnable when pressed. Hover is worked out again on every draw from the
 * mouse coordinates and the widget bounds, and it is forced off whenever field_22763 is false. The
 * withIcon and selected setters change state that only the NAV look reads.
 */
package dev.velnotor.modkeys.screen.ui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

public final class FlatButtonWidget extends class_4264 {
	public enum Style { PRIMARY, GHOST, DANGER, NAV }

	private final Runnable onPress;
	private final Style style;
	/**
	 * Only renderNav reads icon and accent. A null icon skips the glyph, and accent starts as
	 * Theme.ACCENT until withIcon changes it.
	 */
	private Theme.NavIcon icon;
	private int accent = Theme.ACCENT;
	private boolean selected;

	public FlatButtonWidget(int x, int y, int width, int height, class_2561 message, Style style, Runnable onPress) {
		super(x, y, width, height, message);
		this.style = style;
		this.onPress = onPress;
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public FlatButtonWidget withIcon(Theme.NavIcon icon, int accent) {
		this.icon = icon;
		this.accent = accent;
		return this;
	}

	public FlatButtonWidget selected(boolean selected) {
		this.selected = selected;
		return this;
	}

	@Override
	public void method_25306() {
		// A null onPress given to the constructor is only found here, as a NullPointerException on
		// press.
		this.onPress.run();
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		class_327 tr = class_310.method_1551().field_1772;
		int x = this.method_46426();
		int y = this.method_46427();
		int w = this.method_25368();
		int h = this.method_25364();
		// Bounds are half-open: with x=10 and w=20, mouseX 10 to 29 counts as hovered and 30 does
		// not.
		boolean hovered = this.field_22763 && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;

		switch (this.style) {
			case PRIMARY -> {
				// When field_22763 is false, PRIMARY ignores hover and uses a fixed grey fill with
				// muted text.
				int bg = !this.field_22763 ? 0xFF2A2A33 : (hovered ? Theme.ACCENT_HOVER : Theme.ACCENT);
				Theme.round(context, x, y, w, h, bg);
				this.drawCenteredLabel(context, tr, x, y, w, h, this.field_22763 ? Theme.TEXT_ON_ACCENT : Theme.TEXT_MUTED);
			}
			case GHOST -> {
				Theme.panel(context, x, y, w, h, hovered ? Theme.CARD_HOVER : Theme.CARD_BG, Theme.CARD_BORDER);
				this.drawCenteredLabel(context, tr, x, y, w, h, this.field_22763 ? Theme.TEXT : Theme.TEXT_MUTED);
			}
			case DANGER -> {
				// DANGER never checks field_22763, so only hover changes its tint, border and text
				// colour.
				int bg = hovered ? 0xFF3A2230 : Theme.CARD_BG;
				int border = hovered ? Theme.DANGER : Theme.CARD_BORDER;
				Theme.panel(context, x, y, w, h, bg, border);
				this.drawCenteredLabel(context, tr, x, y, w, h, hovered ? 0xFFFF8FA3 : Theme.TEXT_DIM);
			}
			case NAV -> this.renderNav(context, tr, hovered, x, y, w, h);
		}
	}

	private void renderNav(class_332 context, class_327 tr, boolean hovered, int x, int y, int w, int h) {
		// Selected wins over hover. It draws the fill and then a 3-pixel accent bar on the left
		// edge, inset 2 pixels at the top and bottom.
		if (this.selected) {
			Theme.round(context, x, y, w, h, Theme.NAV_SELECTED);
			Theme.round(context, x, y + 2, 3, h - 4, this.accent);
		} else if (hovered) {
			Theme.round(context, x, y, w, h, Theme.NAV_HOVER);
		}

		int iconColor = this.selected ? this.accent : (hovered ? Theme.TEXT : Theme.TEXT_DIM);
		int textColor = this.selected || hovered ? Theme.TEXT : Theme.TEXT_DIM;
		// Centres an 8-pixel-tall icon 11 pixels in, so h=20 puts it at y+6.
		int iconX = x + 11;
		int iconY = y + (h - 8) / 2;
		if (this.icon != null) {
			Theme.icon(context, this.icon, iconX, iconY, iconColor);
		}
		// The label starts 26 pixels in and keeps a 6-pixel right margin, so w=120 leaves 88
		// pixels for text.
		int labelX = x + 26;
		Theme.textFit(context, tr, this.method_25369().getString(), labelX, y + (h - tr.field_2000) / 2 + 1,
			x + w - labelX - 6, textColor, false);
	}

	private void drawCenteredLabel(class_332 context, class_327 tr, int x, int y, int w, int h, int color) {
		// Trims the label to w-8, then centres it, so w=100 with a 60-pixel label starts drawing
		// at x+20.
		String label = Theme.fit(tr, this.method_25369().getString(), w - 8);
		int labelX = x + (w - tr.method_1727(label)) / 2;
		context.method_51433(tr, label, labelX, y + (h - tr.field_2000) / 2 + 1, color, false);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		this.method_37021(builder);
	}
}
