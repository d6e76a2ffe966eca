package dev.velnotor.modkeys.screen;

import dev.velnotor.modkeys.config.ModKeysConfig;
import dev.velnotor.modkeys.hud.HudLayout;
import dev.velnotor.modkeys.hud.HudPosition;
import dev.velnotor.modkeys.hud.HudRenderer;
import dev.velnotor.modkeys.i18n.Lang;
import dev.velnotor.modkeys.key.KeyBindingScanner;
import dev.velnotor.modkeys.key.ModKeyEntry;
import dev.velnotor.modkeys.screen.ui.FlatButtonWidget;
import dev.velnotor.modkeys.screen.ui.Theme;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Fullscreen HUD placement mode. It previews the HUD text and lets users position or resize it
 * with the mouse and keyboard, then writes the single preset + x/y offset pair back to the draft.
 */
public final class HudEditScreen extends class_437 {
    // Gap between the key column and the action column.
    private static final int KEY_ACTION_GAP = 8;
    /**
     * Fixed key color for the sample row that is shown when there are no favorites.
     */
    private static final int SAMPLE_KEY = 0xFF6CD46C;
    // Scale of the settings hint line.
    private static final float SETTINGS_HINT_SCALE = 0.72f;
    // Vertical gap between the favorites rows and the hint line below them.
    private static final int SETTINGS_HINT_GAP = 4;
    // Translucent white for the hint line.
    private static final int SETTINGS_HINT_COLOR = 0x99FFFFFF;

    private final ModKeysScreen parent;
    private final ModKeysConfig draft;
    private final KeyBindingScanner scanner;

    // Left edge of the previewed HUD block, in screen px.
    private int blockX;
    // Top edge of the previewed HUD block, in screen px.
    private int blockY;
    // Current scaled block width, derived from the draft favorites and scale.
    private int blockW;
    // Current scaled HUD block height.
    private int blockH;
    // Live drag state while the left mouse button is held on the block.
    private boolean dragging;
    // Mouse-to-block grab delta preserved for the whole drag.
    private int grabDx;
    // Vertical mouse-to-block grab delta preserved for the whole drag.
    private int grabDy;
    // Pointer hover state that brightens the drag outline.
    private boolean hovered;

    public HudEditScreen(ModKeysScreen parent, ModKeysConfig draft, KeyBindingScanner scanner) {
        super(Lang.t("screen.modkeys.editor_title"));
        this.parent = parent;
        this.draft = draft;
        this.scanner = scanner;
    }

    @Override
    protected void method_25426() {
        this.method_37063(new FlatButtonWidget(this.field_22789 / 2 - 50, this.field_22790 - 32, 100, 20,
            Lang.t("screen.modkeys.done"), FlatButtonWidget.Style.PRIMARY, this::method_25419));
    }

    // ---- geometry: unscaled text units, converted to screen px via the draft scale --

    private List<ModKeyEntry> previewEntries() {
        // Re-queried every frame, so the preview tracks the draft live.
        return scanner.favorites(draft);
    }

    /** Recompute the block's screen footprint from the unscaled text dimensions + current scale/anchor. */
    private void measure(List<ModKeyEntry> favorites) {
        boolean empty = favorites.isEmpty();

        // With no favorites, a sample row stands in so the block is never empty.
        int keyW = 0, actionW = 0;
        if (empty) {
            // Placeholder key and action widths, matching the sample row that drawPreview draws.
            keyW = this.field_22793.method_1727("B");
            actionW = this.field_22793.method_1727(Lang.t("screen.modkeys.editor_sample").getString());
        } else {
            for (ModKeyEntry entry : favorites) {
                keyW = Math.max(keyW, this.field_22793.method_30880(entry.keyLabel().method_30937()));
                actionW = Math.max(actionW, this.field_22793.method_30880(entry.actionName().method_30937()));
            }
        }
        // lineSpacing is added between rows but subtracted once at the end, so there is no
        // trailing gap after the last row.
        int lineH = this.field_22793.field_2000 + draft.lineSpacing;
        int rows = empty ? 1 : favorites.size();

        int favoritesH = rows * lineH - draft.lineSpacing;
        // The settings hint can widen the block and adds a smaller line below it.
        class_2561 hint = Lang.t("hud.modkeys.settings_hint");
        // The hint is drawn at 0.72 scale, so its width and height are scaled in text units
        // before the overall scale is applied.
        int hintContentW = Math.round(this.field_22793.method_30880(hint.method_30937()) * SETTINGS_HINT_SCALE);
        int hintScaledH = Math.round(this.field_22793.field_2000 * SETTINGS_HINT_SCALE);

        int contentW = keyW + KEY_ACTION_GAP + actionW;
        int contentH = favoritesH;
        if (draft.showSettingsHint) {
            contentW = Math.max(contentW, hintContentW);
            contentH += SETTINGS_HINT_GAP + hintScaledH;
        }
        float scale = (float) draft.scale;
        // Converts text units to screen px. Example: 100 units at scale 1.5 gives 150 px.
        this.blockW = Math.round(contentW * scale);
        this.blockH = Math.round(contentH * scale);

        // Anchor the block from the draft preset and offsets.
        this.blockX = HudLayout.anchorX(draft.hudPosition, this.field_22789, blockW, draft.xOffset);
        this.blockY = HudLayout.anchorY(draft.hudPosition, this.field_22790, blockH, draft.yOffset);
    }

    /**
     * A dropped position both rewrites the free offset pair and re-derives the nearest corner,
     * keeping the anchor and the stored offsets in sync from any direction.
     */
    private void applyPosition(int x, int y) {
        // Clamp first so the block stays fully on screen.
        x = clamp(x, 0, Math.max(0, this.field_22789 - blockW));
        y = clamp(y, 0, Math.max(0, this.field_22790 - blockH));

        // Anchor to the nearest corner; the offsets are measured from its edges.
        boolean right = (this.field_22789 - (x + blockW)) < x;
        boolean bottom = (this.field_22790 - (y + blockH)) < y;
        draft.hudPosition = right ? (bottom ? HudPosition.BOTTOM_RIGHT : HudPosition.TOP_RIGHT)
            : bottom ? HudPosition.BOTTOM_LEFT : HudPosition.TOP_LEFT;

        // Store only the near-edge distance. Offsets snap to zero inside 6 screen px so a "touching
        // the edge" drop does not persist a tiny gap.
        int fx = right ? (this.field_22789 - (x + blockW)) : x;
        int fy = bottom ? (this.field_22790 - (y + blockH)) : y;
        if (fx < 6) fx = 0;
        if (fy < 6) fy = 0;
        // Offsets are limited to 0..1000 even when the screen is larger.
        draft.xOffset = clamp(fx, 0, 1000);
        draft.yOffset = clamp(fy, 0, 1000);
    }

    private void nudge(int dx, int dy) {
        // Re-measure first so keyboard nudges use the current block size after any scale change.
        measure(previewEntries());
        applyPosition(this.blockX + dx, this.blockY + dy);
    }

    private void resize(double dir) {
        // 5% steps, clamped to 50-200% and rounded to two decimals.
        double next = draft.scale + (dir > 0 ? 0.05 : -0.05);
        // Rounding to two decimals keeps repeated 0.05 steps from drifting. Example: 1.0 plus 0.05
        // stored as 1.05.
        draft.scale = Math.round(clampD(next, 0.5, 2.0) * 100.0) / 100.0;
    }

    // ---- rendering ----------------------------------------------------------------

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // A light wash rather than a solid cover - the game view underneath stays the reference
        // for placement.
        Theme.fill(ctx, 0, 0, this.field_22789, this.field_22790, 0x55000000);

        List<ModKeyEntry> favorites = previewEntries();
        // Must run before the hover test below and before any click handling, which reads blockX,
        // blockY, blockW and blockH.
        measure(favorites);

        hovered = mouseX >= blockX && mouseX < blockX + blockW && mouseY >= blockY && mouseY < blockY + blockH;
        int borderColor = dragging || hovered ? Theme.ACCENT : 0x66FFFFFF;
        Theme.panel(ctx, blockX - 3, blockY - 3, blockW + 6, blockH + 6, 0x33121218, borderColor);

        drawPreview(ctx, favorites);

        // Center guides.
        drawGuides(ctx);
        drawHelpCard(ctx);

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    private void drawPreview(class_332 ctx, List<ModKeyEntry> favorites) {
        float scale = (float) draft.scale;

        // The background plate spans the whole block, padded in screen px.
        int textColor = ModKeysConfig.parseColor(draft.textColor, 0xFFFFFF);
        if (draft.hudBackground) {
            int pad = Math.round(4.0f * scale);
            // Alpha is shifted into the top byte with black RGB. This assumes hudBackgroundAlpha
            // is in 0..255.
            ctx.method_25294(blockX - pad, blockY - pad, blockX + blockW + pad, blockY + blockH + pad,
                draft.hudBackgroundAlpha << 24);
        }

        // Pushes a transform so text is drawn in unscaled units from the block origin. It is
        // balanced by the final pop.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(blockX, blockY, 0);
        ctx.method_51448().method_22905(scale, scale, 1f);

        // Keys are right-aligned in their column; actions start after the gap.
        int lineH = this.field_22793.field_2000 + draft.lineSpacing;
        int favoritesH;
        if (favorites.isEmpty()) {
            // The sample row is one line high, matching the empty case in measure.
            favoritesH = this.field_22793.field_2000;
            drawHudText(ctx, class_2561.method_43470("B"), 0, 0, SAMPLE_KEY);
            drawHudText(ctx, Lang.t("screen.modkeys.editor_sample"), this.field_22793.method_1727("B") + KEY_ACTION_GAP, 0, textColor);
        } else {
            int keyColW = 0;
            for (ModKeyEntry entry : favorites) {
                keyColW = Math.max(keyColW, this.field_22793.method_30880(entry.keyLabel().method_30937()));
            }
            int rowY = 0;
            for (ModKeyEntry entry : favorites) {
                // Right-aligns each key within the widest key label.
                int keyX = keyColW - this.field_22793.method_30880(entry.keyLabel().method_30937());
                drawHudText(ctx, entry.keyLabel(), keyX, rowY, HudRenderer.keyColorFor(entry, draft));
                drawHudText(ctx, entry.actionName(), keyColW + KEY_ACTION_GAP, rowY, textColor);
                rowY += lineH;
            }
            favoritesH = favorites.size() * lineH - draft.lineSpacing;
        }

        // Settings hint, drawn smaller below the favorites when enabled.
        if (draft.showSettingsHint) {
            ctx.method_51448().method_22903();
            // Translation happens in unscaled units, inside the block's scale, so it matches
            // measure's contentH.
            ctx.method_51448().method_46416(0, favoritesH + SETTINGS_HINT_GAP, 0);
            ctx.method_51448().method_22905(SETTINGS_HINT_SCALE, SETTINGS_HINT_SCALE, 1f);
            drawHudText(ctx, Lang.t("hud.modkeys.settings_hint"), 0, 0, SETTINGS_HINT_COLOR);
            ctx.method_51448().method_22909();
        }
        ctx.method_51448().method_22909();
    }

    private void drawHudText(class_332 ctx, class_2561 text, int x, int y, int color) {
        // Outline: four dark offset passes under the text.
        if (draft.shadow) {
            // Drawn with the same text draw call as the main text. The four offsets make an
            // outline rather than a single drop shadow.
            int shadow = 0xD8000000;
            ctx.method_51439(this.field_22793, text, x - 1, y, shadow, false);
            ctx.method_51439(this.field_22793, text, x + 1, y, shadow, false);
            ctx.method_51439(this.field_22793, text, x, y - 1, shadow, false);
            ctx.method_51439(this.field_22793, text, x, y + 1, shadow, false);
        }
        ctx.method_51439(this.field_22793, text, x, y, color, false);
    }

    private void drawGuides(class_332 ctx) {
        int guide = 0x18FFFFFF;
        Theme.fill(ctx, this.field_22789 / 2, 0, 1, this.field_22790, guide);
        Theme.fill(ctx, 0, this.field_22790 / 2, this.field_22789, 1, guide);
    }

    private void drawHelpCard(class_332 ctx) {
        int cw = 240, ch = 60;
        int cx = (this.field_22789 - cw) / 2;
        int cy = 12;
        Theme.panel(ctx, cx, cy, cw, ch, 0xCC15151C, Theme.CARD_BORDER);
        Theme.textCentered(ctx, this.field_22793, Lang.t("screen.modkeys.editor_title").getString(),
            this.field_22789 / 2, cy + 7, Theme.TEXT, false);
        String body = Lang.t("screen.modkeys.editor_drag").getString() + "   ·   "
            + Lang.t("screen.modkeys.editor_scroll").getString();
        String keys = Lang.t("screen.modkeys.editor_keys").getString();
        Theme.textCentered(ctx, this.field_22793, body, this.field_22789 / 2, cy + 22, Theme.TEXT_DIM, false);
        Theme.textCentered(ctx, this.field_22793, keys, this.field_22789 / 2, cy + 33, Theme.TEXT_DIM, false);

        // Live readout so position/scale changes are exact, not eyeballed from a preview.
        String readout = Lang.t("screen.modkeys.editor_readout",
            draft.hudPosition.text().getString(), Math.round(draft.scale * 100)).getString();
        Theme.textCentered(ctx, this.field_22793, readout, this.field_22789 / 2, cy + 47, Theme.ACCENT, false);
    }

    // ---- input --------------------------------------------------------------------

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Widgets (the Done button) get the click first.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        // A left click inside the block footprint from the last frame starts a drag.
        if (button == 0 && mouseX >= blockX && mouseX < blockX + blockW && mouseY >= blockY && mouseY < blockY + blockH) {
            dragging = true;
            grabDx = (int) (mouseX - blockX);
            grabDy = (int) (mouseY - blockY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (dragging) {
            // Drag preserves the initial grab point, so the preview does not jump to center under
            // the cursor on the first move.
            applyPosition((int) (mouseX - grabDx), (int) (mouseY - grabDy));
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (dragging && button == 0) {
            dragging = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Any non-zero amount is one 5% step; its magnitude is ignored.
        if (amount != 0) {
            resize(amount);
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Shift widens nudges for coarse placement while plain arrows move by one pixel.
        int step = (modifiers & 1) != 0 ? 10 : 1;
        switch (keyCode) {
            // GLFW key codes: 264 down, 265 up, 263 left, 262 right, 61/334 equals and keypad
            // plus, 45/333 minus and keypad minus, 257/335 enter and keypad enter.
            case 264 -> { nudge(0, step); return true; }
            case 265 -> { nudge(0, -step); return true; }
            case 263 -> { nudge(-step, 0); return true; }
            case 262 -> { nudge(step, 0); return true; }
            case 61, 334 -> { resize(1); return true; }
            case 45, 333 -> { resize(-1); return true; }
            case 257, 335 -> { this.method_25419(); return true; }
            default -> {}
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        // Returning false means the game keeps running while the screen is open, so the world view
        // stays live behind it.
        return false;
    }

    @Override
    public void method_25419() {
        // Normalizes the draft before returning to the parent screen, which receives the same
        // draft object.
        draft.normalize();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clampD(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }
}
