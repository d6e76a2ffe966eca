/*
 * Holds the shared ARGB palette and static drawing helpers built from plain rectangle fills.
 * Rounded boxes come from leaving corner pixels out, panels layer two rounded boxes, text helpers
 * cut strings to a width with "..." and centre them, keycaps combine a panel with fitted text, and
 * the icons are small pixel shapes made of thin fills. FlatButtonWidget and the other screens use
 * only these static members, because the class cannot be instantiated.
 */
package dev.velnotor.modkeys.screen.ui;

import net.minecraft.class_327;
import net.minecraft.class_332;

public final class Theme {
	private Theme() {
	}

	public static final int WINDOW_BG = 0xFF0E0E13;
	public static final int SIDEBAR_BG = 0xFF16161D;
	public static final int PANEL_BG = 0xFF121219;
	public static final int CARD_BG = 0xFF1B1B24;
	public static final int CARD_HOVER = 0xFF26263A;
	public static final int CARD_BORDER = 0xFF2C2C3A;
	public static final int DIVIDER = 0xFF26262F;
	public static final int GROUP_BG = 0xFF101017;

	public static final int NAV_SELECTED = 0xFF263248;
	public static final int NAV_HOVER = 0xFF1E1E29;

	public static final int ACCENT = 0xFF3D6FE6;
	public static final int ACCENT_HOVER = 0xFF5183F2;
	public static final int ACCENT_PRESSED = 0xFF315ED0;

	public static final int KEYCAP_BG = 0xFF0C0C12;
	public static final int KEYCAP_BORDER = 0xFF393950;

	public static final int TEXT = 0xFFECECF2;
	public static final int TEXT_DIM = 0xFF9C9CAC;
	public static final int TEXT_MUTED = 0xFF6C6C7C;
	public static final int TEXT_ON_ACCENT = 0xFFFFFFFF;

	public static final int STAR_ON = 0xFFFFCC4D;
	public static final int STAR_OFF = 0xFF5C5C6A;
	public static final int DANGER = 0xFFE0586E;
	public static final int TOGGLE_ON = 0xFF3FA46A;
	public static final int TOGGLE_OFF = 0xFF3A3A48;

	public static final int SCROLL_THUMB = 0xFF3A3A4C;

	public enum NavIcon {
		KEYS, STAR, DISPLAY, SLIDERS, INFO
	}

	/**
	 * modColor picks from these eight colours by hash, so the same mod id gets the same colour on
	 * every call.
	 */
	private static final int[] MOD_PALETTE = {
		0xFF5FD0C4,
		0xFF6BA4FF,
		0xFFB98CFF,
		0xFFFFB155,
		0xFFFFD24D,
		0xFF74D586,
		0xFFFF8FB4,
		0xFF8AD8F0
	};

	public static int modColor(String modId) {
		if (modId == null || modId.isBlank()) {
			return TEXT_DIM;
		}

		// floorMod keeps the index between 0 and 7 even for negative hash codes: a hashCode of -3
		// gives index 5, where % would give -3.
		return MOD_PALETTE[Math.floorMod(modId.hashCode(), MOD_PALETTE.length)];
	}

	public static void fill(class_332 context, int x, int y, int w, int h, int color) {
		// Zero or negative sizes draw nothing, so callers can pass shrunken sizes without checking
		// them.
		if (w <= 0 || h <= 0) {
			return;
		}

		context.method_25294(x, y, x + w, y + h, color);
	}

	public static void round(class_332 context, int x, int y, int w, int h, int color) {
		if (w <= 0 || h <= 0) {
			return;
		}

		// Fills the rectangle with its four corner pixels left out.
		if (w <= 2 || h <= 2) {
			// At 2 pixels or less in either direction the corners are not cut, so a 2x2 call fills
			// all four pixels.
			context.method_25294(x, y, x + w, y + h, color);
			return;
		}

		// The middle band covers the full height, and the two side strips below skip their top and
		// bottom pixel. For w=10, h=6 at the origin, the band spans x 1 to 9 and each side strip
		// spans y 1 to 5, which leaves the four corners empty.
		context.method_25294(x + 1, y, x + w - 1, y + h, color);
		context.method_25294(x, y + 1, x + 1, y + h - 1, color);
		context.method_25294(x + w - 1, y + 1, x + w, y + h - 1, color);
	}

	public static void panel(class_332 context, int x, int y, int w, int h, int bg, int border) {
		// The border colour fills the whole rounded box first and the background is inset by 1,
		// which leaves a 1-pixel border. Swapping the two calls would hide the background. At w or
		// h of 2 or less, the inner call is skipped by round's size check, so only the border
		// colour shows.
		round(context, x, y, w, h, border);
		round(context, x + 1, y + 1, w - 2, h - 2, bg);
	}

	public static void hline(class_332 context, int x, int y, int w, int color) {
		fill(context, x, y, w, 1, color);
	}

	/** Cuts the tail off to fit maxWidth, suffixing "..." when it does not fit. */
	public static String fit(class_327 tr, String value, int maxWidth) {
		// Null text and a zero or negative width both yield the empty string.
		if (value == null) {
			return "";
		}

		if (maxWidth <= 0) {
			return "";
		}

		if (tr.method_1727(value) <= maxWidth) {
			return value;
		}

		// Reserves the width of "..." before trimming. If "..." measured 9 with maxWidth 40, the
		// kept prefix may be at most 31 wide. Math.max keeps the requested width from going
		// negative.
		int ellipsis = tr.method_1727("...");
		return tr.method_27523(value, Math.max(0, maxWidth - ellipsis)) + "...";
	}

	public static void textFit(class_332 context, class_327 tr, String value, int x, int y, int maxWidth, int color, boolean shadow) {
		context.method_51433(tr, fit(tr, value, maxWidth), x, y, color, shadow);
	}

	public static void textCentered(class_332 context, class_327 tr, String value, int cx, int y, int color, boolean shadow) {
		// Integer halving rounds odd widths down, so a 15-pixel string at cx=100 starts at 93.
		context.method_51433(tr, value, cx - tr.method_1727(value) / 2, y, color, shadow);
	}

	/** Returns the keycap box width: text + horizontal padding, clamped to [min, max]. */
	public static int keycapWidth(class_327 tr, String key, int min, int max) {
		// For example, a 20-pixel key gives 32 and clamps to 28 when max is 28. If min exceeds
		// max, the outer Math.max makes min win.
		int w = tr.method_1727(key) + 12;
		return Math.max(min, Math.min(max, w));
	}

	public static void keycap(class_332 context, class_327 tr, String key, int x, int y, int w, int h, int textColor) {
		panel(context, x, y, w, h, KEYCAP_BG, KEYCAP_BORDER);
		// The text is fitted to w-6 and centred horizontally, then moved down one pixel past the
		// centre of field_2000 within h.
		String shown = fit(tr, key, w - 6);
		int tx = x + (w - tr.method_1727(shown)) / 2;
		int ty = y + (h - tr.field_2000) / 2 + 1;
		context.method_51433(tr, shown, tx, ty, textColor, false);
	}

	public static void icon(class_332 context, NavIcon icon, int x, int y, int color) {
		// A null icon makes this switch throw NullPointerException, which is why FlatButtonWidget
		// checks for null first. Each glyph is at most 8 pixels wide, starting at x.
		switch (icon) {
			case KEYS -> {
				fill(context, x + 1, y, 6, 1, color);
				fill(context, x + 1, y + 6, 6, 1, color);
				fill(context, x, y + 1, 1, 5, color);
				fill(context, x + 7, y + 1, 1, 5, color);
				fill(context, x + 2, y + 4, 4, 1, color);
			}
			case STAR -> {
				fill(context, x + 3, y, 2, 1, color);
				fill(context, x + 2, y + 1, 4, 1, color);
				fill(context, x + 1, y + 2, 6, 1, color);
				fill(context, x, y + 3, 8, 1, color);
				fill(context, x + 1, y + 4, 6, 1, color);
				fill(context, x + 2, y + 5, 4, 1, color);
				fill(context, x + 3, y + 6, 2, 1, color);
			}
			case DISPLAY -> {
				fill(context, x, y, 8, 1, color);
				fill(context, x, y + 4, 8, 1, color);
				fill(context, x, y + 1, 1, 3, color);
				fill(context, x + 7, y + 1, 1, 3, color);
				fill(context, x + 3, y + 5, 2, 1, color);
				fill(context, x + 2, y + 6, 4, 1, color);
			}
			case SLIDERS -> {
				// Three horizontal tracks, each with a 2-by-3 knob at a different x, so the shape
				// spans 9 rows.
				fill(context, x, y + 1, 8, 1, color);
				fill(context, x + 5, y, 2, 3, color);
				fill(context, x, y + 4, 8, 1, color);
				fill(context, x + 1, y + 3, 2, 3, color);
				fill(context, x, y + 7, 8, 1, color);
				fill(context, x + 4, y + 6, 2, 3, color);
			}
			case INFO -> {
				fill(context, x + 3, y, 2, 2, color);
				fill(context, x + 3, y + 3, 2, 5, color);
			}
		}
	}

	public static void searchGlyph(class_332 context, int x, int y, int color) {
		// A 6-by-6 ring with open corners, plus a 3-by-3 block whose corner touches the ring's
		// lower right as a handle.
		fill(context, x + 1, y, 4, 1, color);
		fill(context, x + 1, y + 5, 4, 1, color);
		fill(context, x, y + 1, 1, 4, color);
		fill(context, x + 5, y + 1, 1, 4, color);
		fill(context, x + 5, y + 5, 3, 3, color);
	}
}
