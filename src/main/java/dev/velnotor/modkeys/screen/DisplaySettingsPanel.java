/*
 * Draws the setting rows of a draft ModKeysConfig inside a scrollable rectangle and edits the
 * draft when its buttons are clicked. rows() rebuilds the rows from the draft on every render,
 * click and height calculation, so an edit shows on the next frame. The connection between a row
 * and its edit is only the row index: the order in rows() must match the case numbers in apply().
 * Callers set bounds before rendering or clicking. Each handled click changes the draft through
 * apply() and then calls draft.normalize().
 */
package dev.velnotor.modkeys.screen;

import dev.velnotor.modkeys.config.ModKeysConfig;
import dev.velnotor.modkeys.hud.HudPosition;
import dev.velnotor.modkeys.i18n.Lang;
import dev.velnotor.modkeys.screen.ui.Theme;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Scrollable list of setting rows editing a draft config, split into a
 * {@link Section#DISPLAY} and an {@link Section#OTHER} section.
 */
public final class DisplaySettingsPanel {
    public enum Section { DISPLAY, OTHER }

    /**
     * Sizes are in pixels. One row plus its gap is 30 px, which is both the click-index divisor
     * and one wheel notch. BTN is the side of each square - or + button.
     */
    private static final int ROW_H = 26;
    private static final int ROW_GAP = 4;
    private static final int PAD = 10;
    private static final int BTN = 14;

    /** What a row's control does. STEPPER and CYCLE are drawn and handled alike. */
    private enum Control { TOGGLE, CYCLE, STEPPER, COLOR }

    /**
     * A snapshot for drawing. value is the displayed text, swatch is the color square for COLOR
     * rows, and on is the state of TOGGLE rows. Fields a control does not use hold 0, "" or false.
     */
    private record Row(class_2561 label, String value, Control control, int swatch, boolean on) {
        static Row toggle(class_2561 label, boolean on) { return new Row(label, "", Control.TOGGLE, 0, on); }
    }

    /** Preset colors the - / + buttons step through, as #AARRGGBB. */
    private static final String[] COLOR_PRESETS = {
            "#99FFFFFF", "#99B64CFF", "#9955FFFF", "#9955FF55",
            "#99FFFF55", "#99FFAA00", "#99FF5555", "#FFFFFFFF", "#FFB64CFF"
    };

    /**
     * The draft is edited in place, so the caller sees every change at once.
     */
    private final ModKeysConfig draft;
    private Section section = Section.DISPLAY;
    private int x, y, width, height;
    /**
     * Pixel offset of the content from its top, kept between 0 and the content height minus the
     * panel height.
     */
    private int scroll;
    /**
     * Starting at -1 means the first setBounds always clamps; after that, the scroll is re-clamped
     * only when the size changes.
     */
    private int cachedWidth = -1, cachedHeight = -1;

    public DisplaySettingsPanel(ModKeysConfig draft) {
        this.draft = draft;
    }

    /** A new section starts at the top of itself, never mid-scroll from the last one. */
    public void setSection(Section section) {
        // Selecting the current section again keeps its scroll position.
        if (this.section == section) {
            return;
        }
        this.section = section;
        scroll = 0;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        if (width != cachedWidth || height != cachedHeight) {
            cachedWidth = width;
            cachedHeight = height;
            // A taller panel can shrink the maximum scroll to 0, which snaps the content back to
            // the top.
            clampScroll();
        }
    }

    public void render(class_332 context, class_327 tr, int mouseX, int mouseY) {
        Theme.panel(context, x, y, width, height, Theme.PANEL_BG, Theme.CARD_BORDER);
        context.method_44379(x + 1, y + 1, x + width - 1, y + height - 1);

        Row[] rows = rows();
        int step = ROW_H + ROW_GAP;
        // Rows start PAD below the top, shifted up by scroll, and only rows that overlap the panel
        // are drawn. With scroll 45, the first row's top is y - 35 and its bottom is y - 9, so it
        // is skipped.
        int rowY = y + PAD - scroll;
        for (int i = 0; i < rows.length; i++) {
            if (rowY + ROW_H > y && rowY < y + height) {
                renderRow(context, tr, rows[i], rowY, mouseX, mouseY);
            }
            rowY += step;
        }

        context.method_44380();
        renderScrollbar(context);
    }

    private void renderRow(class_332 context, class_327 tr, Row row, int rowY, int mouseX, int mouseY) {
        int rx = x + PAD;
        int rw = width - PAD * 2;
        // Hover covers the whole row width, so the card highlights even when the pointer is over
        // its buttons.
        boolean hovered = mouseX >= rx && mouseX <= rx + rw && mouseY >= rowY && mouseY < rowY + ROW_H;
        Theme.panel(context, rx, rowY, rw, ROW_H, hovered ? Theme.CARD_HOVER : Theme.CARD_BG, Theme.CARD_BORDER);

        int labelY = rowY + (ROW_H - tr.field_2000) / 2;
        // The label is limited to half the row width so it cannot run under the controls on the
        // right.
        Theme.textFit(context, tr, row.label.getString(), rx + 12, labelY, rw / 2, Theme.TEXT, false);

        switch (row.control) {
            // The switch is 38 px wide, as in drawToggle, and sits 12 px in from the row's right
            // edge.
            case TOGGLE -> drawToggle(context, tr, row.on, rx + rw - 12 - 38, rowY + 5);
            case STEPPER, CYCLE -> drawStepper(context, tr, row, rx, rw, rowY, mouseX, mouseY);
            case COLOR -> drawColor(context, tr, row, rx, rw, rowY, mouseX, mouseY);
        }
    }

    private void drawToggle(class_332 context, class_327 tr, boolean on, int px, int py) {
        int w = 38;
        int h = 16;
        Theme.round(context, px, py, w, h, on ? Theme.TOGGLE_ON : Theme.TOGGLE_OFF);
        // The 12 px knob sits 2 px from one end, and the text is drawn at the opposite end so the
        // two never overlap.
        int knobX = on ? px + w - 14 : px + 2;
        Theme.round(context, knobX, py + 2, 12, 12, 0xFFEDEDED);
        String label = Lang.t(on ? "screen.modkeys.on" : "screen.modkeys.off").getString();
        int lx = on ? px + 4 : px + w - 4 - tr.method_1727(label);
        context.method_51433(tr, label, lx, py + 4, on ? Theme.TEXT_ON_ACCENT : Theme.TEXT_DIM, false);
    }

    /** {@code − value +}: the decrement/increment pair, shared by STEPPER and CYCLE. */
    private void drawStepper(class_332 context, class_327 tr, Row row,
                             int rx, int rw, int rowY, int mouseX, int mouseY) {
        // Example with rx 10 and rw 200: plusX is 184 and minusX is 120, leaving 50 px for the
        // value. mouseClicked repeats these offsets, so change both places together.
        int plusX = rx + rw - 12 - BTN;
        int minusX = plusX - BTN - 50;
        int by = rowY + 6;
        drawSmallButton(context, tr, "-", minusX, by, hit(mouseX, mouseY, minusX, rowY));
        drawSmallButton(context, tr, "+", plusX, by, hit(mouseX, mouseY, plusX, rowY));
        // Centres the value between the right edge of minus and the left edge of plus: (134 + 184)
        // / 2 = 159.
        int midX = (minusX + BTN + plusX) / 2;
        Theme.textCentered(context, tr, row.value, midX, rowY + (ROW_H - tr.field_2000) / 2,
                Theme.TEXT, false);
    }

    private void drawColor(class_332 context, class_327 tr, Row row,
                           int rx, int rw, int rowY, int mouseX, int mouseY) {
        int plusX = rx + rw - 12 - BTN;
        // A gap of 70 px instead of 50 makes room for the swatch and the color text between the
        // buttons.
        int minusX = plusX - BTN - 70;
        int by = rowY + 6;
        drawSmallButton(context, tr, "-", minusX, by, hit(mouseX, mouseY, minusX, rowY));
        drawSmallButton(context, tr, "+", plusX, by, hit(mouseX, mouseY, plusX, rowY));
        int swatchX = minusX + BTN + 6;
        Theme.panel(context, swatchX, rowY + 6, BTN, BTN, row.swatch, Theme.CARD_BORDER);
        // The color text gets whatever width is left between the swatch and plus, less a 10 px
        // margin.
        Theme.textFit(context, tr, row.value, swatchX + BTN + 6, rowY + (ROW_H - tr.field_2000) / 2,
                plusX - swatchX - BTN - 10, Theme.TEXT_DIM, false);
    }

    private void drawSmallButton(class_332 context, class_327 tr, String symbol, int bx, int by, boolean hover) {
        Theme.panel(context, bx, by, BTN, BTN, hover ? Theme.CARD_HOVER : Theme.GROUP_BG, Theme.CARD_BORDER);
        Theme.textCentered(context, tr, symbol, bx + BTN / 2, by + (BTN - tr.field_2000) / 2 + 1,
                hover ? Theme.TEXT : Theme.TEXT_DIM, false);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only button 0 inside the panel bounds is handled; anything else returns false.
        if (button != 0 || mouseX < x || mouseX > x + width || mouseY < y || mouseY > y + height) {
            return false;
        }
        Row[] rows = rows();
        int step = ROW_H + ROW_GAP;
        // Divides the offset by the row step. With y 0 and scroll 0, mouseY 40 gives (40 - 10) /
        // 30 = 1. The int cast truncates toward zero, so a click inside the top padding also lands
        // on index 0.
        int index = (int) ((mouseY - (y + PAD) + scroll) / step);
        if (index < 0 || index >= rows.length) {
            return false;
        }
        int rowY = y + PAD - scroll + index * step;
        // Rejects clicks in the 4 px gap under a row and in the top padding. For example, mouseY
        // 38 maps to index 0, but row 0 spans 10 to 36.
        if (mouseY < rowY || mouseY >= rowY + ROW_H) {
            return false;
        }
        int rx = x + PAD;
        int rw = width - PAD * 2;
        Row row = rows[index];
        switch (row.control) {
            // A click anywhere on a toggle row flips it, not only a click on the switch.
            case TOGGLE -> apply(index, 0);
            case STEPPER, CYCLE -> {
                int plusX = rx + rw - 12 - BTN;
                int minusX = plusX - BTN - 50;
                if (hit(mouseX, mouseY, minusX, rowY)) {
                    apply(index, -1);
                } else if (hit(mouseX, mouseY, plusX, rowY)) {
                    apply(index, 1);
                } else {
                    // A click between the buttons changes nothing and is reported as not handled.
                    return false;
                }
            }
            case COLOR -> {
                int plusX = rx + rw - 12 - BTN;
                int minusX = plusX - BTN - 70;
                if (hit(mouseX, mouseY, minusX, rowY)) {
                    apply(index, -1);
                } else if (hit(mouseX, mouseY, plusX, rowY)) {
                    apply(index, 1);
                } else {
                    return false;
                }
            }
        }
        // apply() puts no limits on the values it steps; every handled click passes the draft
        // through normalize().
        draft.normalize();
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (mouseX < x || mouseX > x + width || mouseY < y || mouseY > y + height) {
            return false;
        }
        // One notch with amount 1 subtracts one 30 px row step, showing earlier rows; a negative
        // amount scrolls down.
        scroll -= (int) (amount * (ROW_H + ROW_GAP));
        clampScroll();
        return true;
    }

    private boolean hit(double mouseX, double mouseY, int bx, int rowTop) {
        // The hit box is the button's width but the full 26 px row height, and its edges are
        // inclusive.
        return mouseX >= bx && mouseX <= bx + BTN && mouseY >= rowTop && mouseY <= rowTop + ROW_H;
    }

    /** The rows of the current section, fully labelled and valued, ready to draw. */
    private Row[] rows() {
        // The DISPLAY rows are indexed 0 to 12, in the order apply() expects.
        if (section == Section.DISPLAY) {
            return new Row[] {
                    Row.toggle(class_2561.method_43470("HUD"), draft.hudEnabled),
                    Row.toggle(Lang.t("screen.modkeys.settings_hint_label"), draft.showSettingsHint),
                    Row.toggle(Lang.t("screen.modkeys.hud_bg_label"), draft.hudBackground),
                    new Row(Lang.t("screen.modkeys.hud_bg_alpha_label"),
                            Integer.toString(draft.hudBackgroundAlpha), Control.STEPPER, 0, false),
                    Row.toggle(Lang.t("screen.modkeys.outline_label"), draft.shadow),
                    new Row(Lang.t("screen.modkeys.position_label"),
                            draft.hudPosition.text().getString(), Control.CYCLE, 0, false),
                    new Row(Lang.t("screen.modkeys.scale_label"),
                            String.format("%.2f", draft.scale), Control.STEPPER, 0, false),
                    new Row(Lang.t("screen.modkeys.x_offset_label"),
                            Integer.toString(draft.xOffset), Control.STEPPER, 0, false),
                    new Row(Lang.t("screen.modkeys.y_offset_label"),
                            Integer.toString(draft.yOffset), Control.STEPPER, 0, false),
                    new Row(Lang.t("screen.modkeys.line_spacing_label"),
                            Integer.toString(draft.lineSpacing), Control.STEPPER, 0, false),
                    Row.toggle(Lang.t("screen.modkeys.colorful_keys_label"), draft.colorfulKeys),
                    new Row(Lang.t("screen.modkeys.key_color"), draft.keyColor, Control.COLOR,
                            ModKeysConfig.parseColor(draft.keyColor, 0xB64CFF), false),
                    new Row(Lang.t("screen.modkeys.text_color"), draft.textColor, Control.COLOR,
                            ModKeysConfig.parseColor(draft.textColor, 0xFFFFFF), false),
            };
        }
        // The OTHER section repeats the last three DISPLAY rows on the same draft fields, indexed
        // 0 to 2 here.
        return new Row[] {
                Row.toggle(Lang.t("screen.modkeys.colorful_keys_label"), draft.colorfulKeys),
                new Row(Lang.t("screen.modkeys.key_color"), draft.keyColor, Control.COLOR,
                        ModKeysConfig.parseColor(draft.keyColor, 0xB64CFF), false),
                new Row(Lang.t("screen.modkeys.text_color"), draft.textColor, Control.COLOR,
                        ModKeysConfig.parseColor(draft.textColor, 0xFFFFFF), false),
        };
    }

    /** Applies one click's change to the draft; {@code dir} is -1/0/+1. */
    private void apply(int index, int dir) {
        // Steppers move by fixed amounts: alpha by 8, scale by 0.05, each offset by 4 and line
        // spacing by 1. Toggles receive dir 0 and ignore it.
        if (section == Section.DISPLAY) {
            switch (index) {
                case 0 -> draft.hudEnabled = !draft.hudEnabled;
                case 1 -> draft.showSettingsHint = !draft.showSettingsHint;
                case 2 -> draft.hudBackground = !draft.hudBackground;
                case 3 -> draft.hudBackgroundAlpha += dir * 8;
                case 4 -> draft.shadow = !draft.shadow;
                // -1 steps back through prev; any other dir steps forward through next.
                case 5 -> draft.hudPosition = dir < 0 ? prev(draft.hudPosition) : draft.hudPosition.next();
                case 6 -> draft.scale += dir * 0.05;
                case 7 -> draft.xOffset += dir * 4;
                case 8 -> draft.yOffset += dir * 4;
                case 9 -> draft.lineSpacing += dir;
                case 10 -> draft.colorfulKeys = !draft.colorfulKeys;
                case 11 -> draft.keyColor = cycleColor(draft.keyColor, dir);
                case 12 -> draft.textColor = cycleColor(draft.textColor, dir);
                default -> {
                }
            }
        } else {
            switch (index) {
                case 0 -> draft.colorfulKeys = !draft.colorfulKeys;
                case 1 -> draft.keyColor = cycleColor(draft.keyColor, dir);
                case 2 -> draft.textColor = cycleColor(draft.textColor, dir);
                default -> {
                }
            }
        }
    }

    private static HudPosition prev(HudPosition position) {
        HudPosition[] all = HudPosition.values();
        // Adding the length before the modulo keeps the index non-negative. For ordinal 0 among n
        // values, (0 - 1 + n) % n gives n - 1, the last value.
        return all[(position.ordinal() - 1 + all.length) % all.length];
    }

    private String cycleColor(String current, int dir) {
        // A color that matches no preset after normalizing jumps to the first preset on either
        // button. Matches wrap around, so + on "#FFB64CFF" (index 8) gives index 0.
        String normalized = ModKeysConfig.normalizeColor(current, COLOR_PRESETS[0]);
        int step = dir < 0 ? -1 : 1;
        for (int i = 0; i < COLOR_PRESETS.length; i++) {
            if (COLOR_PRESETS[i].equals(normalized)) {
                return COLOR_PRESETS[(i + step + COLOR_PRESETS.length) % COLOR_PRESETS.length];
            }
        }
        return COLOR_PRESETS[0];
    }

    private void clampScroll() {
        int content = contentHeight();
        // Content no taller than the panel gives a maximum of 0, which pins scroll at 0.
        int maxScroll = Math.max(0, content - height);
        scroll = Math.max(0, Math.min(maxScroll, scroll));
    }

    private int contentHeight() {
        Row[] rows = rows();
        if (rows.length == 0) {
            return PAD * 2;
        }
        // For the 13 DISPLAY rows: 20 + 13 × 26 + 12 × 4 = 406 px.
        return PAD * 2 + rows.length * ROW_H + (rows.length - 1) * ROW_GAP;
    }

    private void renderScrollbar(class_332 context) {
        int content = contentHeight();
        // No scrollbar is drawn when all the content fits.
        if (content <= height) {
            return;
        }
        int trackX = x + width - 5;
        int trackY = y + 4;
        int trackH = height - 8;
        Theme.round(context, trackX, trackY, 3, trackH, 0x553A3A4C);
        // The thumb is scaled to the visible fraction of the content, with a minimum of 18 px;
        // long math avoids overflow. For height 200 (track 192) and content 406: 192 × 192 / 406 =
        // 90.
        int thumbH = Math.max(18, (int) ((long) trackH * trackH / content));
        int maxScroll = content - height;
        // The thumb travels trackH - thumbH in proportion to scroll. With the numbers above, a
        // maximum scroll of 206 puts the thumb 102 px down, flush with the bottom of the track.
        int thumbY = trackY + (maxScroll == 0
                ? 0
                : (int) ((long) scroll * (trackH - thumbH) / maxScroll));
        Theme.round(context, trackX, thumbY, 3, thumbH, Theme.SCROLL_THUMB);
    }
}
